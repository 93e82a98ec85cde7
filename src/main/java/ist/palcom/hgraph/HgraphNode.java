package ist.palcom.hgraph;

import ist.palcom.xml.XMLException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * A node of the h-graph tree: a name, a parent, children with distinct names, values, sibling
 * references, handlers and listeners. It also reads back the XML its toXML methods write.
 */
public class HgraphNode implements IHgraphNode {

	/**
	 * Answers of addNodeChild, removeNodeChild, setNodeParent and setNodeName: done; no child of
	 * that name; a sibling already has the name; the node would become its own descendant.
	 */
	public static final int STATUS_OK = 0;
	public static final int STATUS_NOT_FOUND = 1;
	public static final int STATUS_NAME_TAKEN = 2;
	public static final int STATUS_CYCLE = 3;

	public static final String CMD_ADDVALUE = "cmd_addvalue";
	public static final String CMD_REMOVEVALUE = "cmd_removevalue";
	public static final String CMD_ADDCHILD = "cmd_addchild";

	private String name;
	private IHgraphNode parent;
	private Path path;
	private ArrayList children = new ArrayList();
	private ValueFunc valueFunc = new ValueFunc();
	private SiblingFunc siblingFunc = new SiblingFunc();
	private FuncFunc funcFunc = new FuncFunc(this);

	public HgraphNode(String name){
		this.name = name;
		funcFunc.addHandler(new GenericHandler(), null);
	}

	public String getNodeName(){
		return name;
	}

	public int setNodeName(String name, Path callerPath){
		if(!name.equals(this.name) && parent != null && parent.hasChildNamed(name)){
			return STATUS_NAME_TAKEN;
		}
		this.name = name;
		updatePath();
		return STATUS_OK;
	}

	public Path getPath(){
		if(path == null){
			updatePath();
		}
		return path;
	}

	public void updatePath(){
		path = Path.fromString(name, parent == null ? "" : parent.getPath().toString());
		Iterator iter = children.iterator();
		while(iter.hasNext()){
			((IHgraphNode) iter.next()).updatePath();
		}
	}

	public boolean hasChildNamed(String name){
		return getChild(name) != null;
	}

	private IHgraphNode getChild(String name){
		Iterator iter = children.iterator();
		while(iter.hasNext()){
			IHgraphNode child = (IHgraphNode) iter.next();
			if(child.getNodeName().equals(name)){
				return child;
			}
		}
		return null;
	}

	public boolean isAncestorOf(IHgraphNode node){
		for(IHgraphNode p = node.getNodeParent(); p != null; p = p.getNodeParent()){
			if(p == this){
				return true;
			}
		}
		return false;
	}

	public int removeNodeChild(String name, Path callerPath){
		IHgraphNode child = getChild(name);
		if(child == null){
			return STATUS_NOT_FOUND;
		}
		children.remove(child);
		if(child.getNodeParent() == this){
			child.setNodeParent(null, callerPath);
		}
		return STATUS_OK;
	}

	/**
	 * Leaves the old parent and joins the new one (null for none); the paths below are updated.
	 */
	public int setNodeParent(IHgraphNode newParent, Path callerPath){
		if(newParent == parent){
			return STATUS_OK;
		}
		if(newParent != null){
			if(newParent == this || isAncestorOf(newParent)){
				return STATUS_CYCLE;
			}
			if(newParent.hasChildNamed(name)){
				return STATUS_NAME_TAKEN;
			}
		}
		IHgraphNode old = parent;
		parent = newParent;
		if(old != null){
			old.removeNodeChild(name, callerPath);
		}
		if(newParent != null){
			newParent.addNodeChild(this, callerPath);
		}
		updatePath();
		return STATUS_OK;
	}

	/**
	 * The node leaves its old parent; setNodeParent decides and calls back here.
	 */
	public int addNodeChild(IHgraphNode node, Path callerPath){
		if(node.getNodeParent() == this){
			if(!children.contains(node)){
				children.add(node);
			}
			return STATUS_OK;
		}
		return node.setNodeParent(this, callerPath);
	}

	public SiblingFunc getSiblingFunc(){
		return siblingFunc;
	}

	public ValueFunc getValueFunc(){
		return valueFunc;
	}

	public FuncFunc getFuncFunc(){
		return funcFunc;
	}

	public IHgraphNode getNodeParent(){
		return parent;
	}

	public Iterator getChildIterator(){
		return children.iterator();
	}

	/**
	 * The node and its values, in an element named by its class.
	 */
	public String toXML(){
		return toXML(false, false);
	}

	/**
	 * Adds a "handles" child node with one node per handler and an "invocations" one.
	 */
	public String toXMLFull(){
		return toXML(true, false);
	}

	public String toXMLRecursively(){
		return toXML(false, true);
	}

	public String toXMLFullRecursively(){
		return toXML(true, true);
	}

	private String toXML(boolean full, boolean recursively){
		String tag = getClass().getName();
		StringBuffer tmp = new StringBuffer("<" + tag + " name=\"" + Value.escape(name) + "\">");
		Iterator iter = valueFunc.valueIterator();
		while(iter.hasNext()){
			tmp.append(((Value) iter.next()).toXML());
		}
		if(full){
			HgraphNode handles = new HgraphNode("handles");
			iter = funcFunc.handlers.iterator();
			while(iter.hasNext()){
				AbstractHandler handler = (AbstractHandler) iter.next();
				HgraphNode node = new HgraphNode(handler.getName());
				node.valueFunc.addValue(new Value("description", handler.getDescription()), null);
				Signature[] signatures = handler.getSignatures();
				for(int i=0;i<signatures.length;i++){
					node.valueFunc.addValue(new Value("signature " + i, signatures[i].toString()), null);
				}
				node.valueFunc.addValue(new Value("last command", handler.lastCommand), null);
				handles.addNodeChild(node, null);
			}
			HgraphNode invocations = new HgraphNode("invocations");
			invocations.addNodeChild(new HgraphNode("Generic Invokator"), null);
			tmp.append(handles.toXMLRecursively());
			tmp.append(invocations.toXMLRecursively());
		}
		iter = children.iterator();
		while(recursively && iter.hasNext()){
			IHgraphNode child = (IHgraphNode) iter.next();
			tmp.append(full ? child.toXMLFullRecursively() : child.toXMLRecursively());
		}
		return tmp + "</" + tag + ">";
	}

	/**
	 * Reads a node written by the toXML methods, with its values and children. An element naming
	 * an IHgraphNode class with a constructor without arguments gives that class, any other a
	 * HgraphNode.
	 */
	public static IHgraphNode readXML(String xml) throws XMLException {
		return (IHgraphNode) read(xml, false);
	}

	/**
	 * Reads a value written by Value.toXML.
	 */
	public static Value readValueXML(String xml) throws XMLException {
		return (Value) read(xml, true);
	}

	private static Object read(String xml, boolean value) throws XMLException {
		try{
			KXmlParser parser = new KXmlParser();
			parser.setInput(new StringReader(xml));
			parser.nextTag();
			if(parser.getName().equals(Value.TAG) != value){
				throw new XMLException("Unexpected element " + parser.getName());
			}
			return value ? readValue(parser) : readNode(parser);
		}catch(XMLException e){
			throw e;
		}catch(Exception e){
			throw new XMLException(e.toString());
		}
	}

	private static IHgraphNode readNode(XmlPullParser parser) throws Exception {
		IHgraphNode node = newNode(parser.getName(), readName(parser));
		while(parser.nextTag() == XmlPullParser.START_TAG){
			if(parser.getName().equals(Value.TAG)){
				node.getValueFunc().addValue(readValue(parser), null);
			}
			else{
				node.addNodeChild(readNode(parser), null);
			}
		}
		return node;
	}

	private static Value readValue(XmlPullParser parser) throws Exception {
		String name = readName(parser);
		String type = parser.getAttributeValue(null, "type");
		Object value = null;
		if(type != null){
			String text = parser.nextText();
			value = type.equals("Integer") ? Integer.valueOf(text) : text;
		}
		else if(parser.nextTag() == XmlPullParser.START_TAG){
			value = parser.getName().equals(Value.TAG) ? readValue(parser) : readNode(parser);
			parser.nextTag();
			parser.require(XmlPullParser.END_TAG, null, Value.TAG);
		}
		return new Value(name, value);
	}

	private static String readName(XmlPullParser parser) throws XMLException {
		String name = parser.getAttributeValue(null, "name");
		if(name == null){
			throw new XMLException("No name on " + parser.getName());
		}
		return name;
	}

	private static IHgraphNode newNode(String className, String name){
		try{
			Class c = Class.forName(className, false, HgraphNode.class.getClassLoader());
			if(IHgraphNode.class.isAssignableFrom(c)){
				IHgraphNode node = (IHgraphNode) c.getDeclaredConstructor().newInstance();
				node.setNodeName(name, null);
				return node;
			}
		}catch(Exception e){
			// no such class, or no constructor without arguments: a plain node
		}
		return new HgraphNode(name);
	}

	/**
	 * Takes the generic commands: cmd_addvalue and cmd_removevalue add and remove the value named
	 * by the payload, cmd_addchild adds the payload node as a child.
	 */
	private class GenericHandler extends AbstractHandler {

		GenericHandler(){
			super("Generic Handler", "Adds and removes values named by the payload, adds the payload node as a child");
		}

		public Signature[] getSignatures(){
			return new Signature[]{new Signature(new String[]{"String"}, CMD_ADDVALUE, ""),
					new Signature(new String[]{"String"}, CMD_REMOVEVALUE, ""),
					new Signature(new String[]{"IHgraphNode"}, CMD_ADDCHILD, "")};
		}

		public void handle(HgraphEvent event){
			Object payload = event.getValue().getValue();
			if(event.getCommand().equals(CMD_ADDVALUE)){
				valueFunc.addValue(new Value((String) payload, null), null);
			}
			else if(event.getCommand().equals(CMD_REMOVEVALUE)){
				valueFunc.removeValue((String) payload, null);
			}
			else if(event.getCommand().equals(CMD_ADDCHILD)){
				addNodeChild((IHgraphNode) payload, null);
			}
			else{
				return;
			}
			super.handle(event);
		}
	}
}
