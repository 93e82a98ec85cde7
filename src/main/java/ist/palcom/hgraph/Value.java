package ist.palcom.hgraph;

/**
 * A named value. The value may be null, a String, an Integer, a node or another Value; toXML
 * writes any other object as its toString.
 */
public class Value {

	public static final String TAG = Value.class.getName();

	private String name;
	private Object value;

	public Value(String name, Object value){
		this.name = name;
		this.value = value;
	}

	public String getName(){
		return name;
	}

	public Object getValue(){
		return value;
	}

	/**
	 * An element named by this class. Strings and Integers are text with a type attribute, a node
	 * or Value is written inside, a null value has no content.
	 */
	public String toXML(){
		StringBuffer tmp = new StringBuffer("<" + TAG + " name=\"" + escape(name) + "\"");
		if(value == null){
			return tmp + "/>";
		}
		if(value instanceof IHgraphNode){
			tmp.append(">" + ((IHgraphNode) value).toXMLRecursively());
		}
		else if(value instanceof Value){
			tmp.append(">" + ((Value) value).toXML());
		}
		else{
			tmp.append(" type=\"" + (value instanceof Integer ? "Integer" : "String") + "\">" + escape(value.toString()));
		}
		return tmp + "</" + TAG + ">";
	}

	static String escape(String text){
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
