/*
 * Holds one value as an hmap leaf and reacts to getValue and setValue events. A ValueHandler
 * registered by each constructor dispatches on the command: setValue stores the value of the
 * parameter leaf and passes the event to listeners, while getValue goes to a ReturnValueInvokator
 * that sends the current value back toward the event's fromPath. Events aimed elsewhere are handed
 * to the parent at the depth where the two paths stop matching.
 */
package ist.palcom.hmap;

import ist.palcom.base.StringBuilder;

import java.util.Iterator;

public class HmapLeaf extends HmapNode{

	public static final String HMAPLEAF_COMMAND_GETVALUE = "getValue";
	public static final String HMAPLEAF_COMMAND_SETVALUE = "setValue";
	
	
	/**
	 * The stored value; may be null, which the text forms print as "null".
	 */
	private Object val;
	/**
	 * Kept in a field so ValueHandler can call returnValue on it directly.
	 */
	private ReturnValueInvokator returnValueInvokator;

	/**
	 * Creates an anonymous leaf whose value starts as null.
	 */
	public HmapLeaf(){
		// HET_LEAF marks a leaf. resolve and resolveLocally take HET_LEAF or HET_UNKNOWN (either kind).
		super(HET_LEAF, null, "HmapLeaf", "1.0", "ist.palcom.hmap.HmapLeaf");
		addHandler(new ValueHandler());
		returnValueInvokator = new ReturnValueInvokator(this);
		addInvokator(returnValueInvokator);
	}

	public HmapLeaf(String name, Object val){
		super(HET_LEAF, name, "HmapLeaf", "1.0", "ist.palcom.hmap.HmapLeaf");
		this.val = val;
		addHandler(new ValueHandler());
		returnValueInvokator = new ReturnValueInvokator(this);
		addInvokator(returnValueInvokator);
	}

	public void setValue(Object val)
	{
		this.val = val;
		// Listeners receive the new value wrapped in a fresh leaf, the same parameter shape
		// setValue(HmapEvent) reads.
		invokeListeners(new HmapEvent(null, getPath(), HMAPLEAF_COMMAND_SETVALUE, new HmapLeaf("", val)));
	}

	/**
	 * Only a leaf parameter changes the value; a null or directory parameter leaves it unchanged,
	 * but listeners are still notified with the event.
	 */
	public void setValue(HmapEvent event)
	{
		HmapNode pars = event.getParameters();
		if (pars != null){
			if (pars.isLeaf()){
				val = pars.asLeaf().getValue();
			}
		}
		invokeListeners(event);
	}
	
	/**
	 * Get the value contained in this leaf. This value is generic and it is up to the user to use correct casting(to prevent crashing).
	 * @return the value contained.
	 */
	public Object getValue()
	{
		return val;
	}

	/**
	 * A leaf has no entries, so it never contains another node; HmapDir relies on this when
	 * rejecting cycles on add.
	 */
	protected boolean isAncestorOf(HmapNode node){
		return false;
	}

	/**
	 * Leaves end the recursion started by a directory: the path is the parent's path extended by
	 * this key.
	 */
	protected void recalculatePath(HmapPath parentPath){
		this.path = new HmapPath(parentPath, getKey());
	}

	
	/**
	 * Needs an exact path and type HET_LEAF or HET_UNKNOWN, which means either kind as in HmapDir.
	 */
	public HmapNode resolve(HmapPath path, int type) {
		// Matches only the exact path; unlike a directory, a leaf never walks up or down.
		if (path.equals(this.path)){
			if (type == getHmapEntryType() || type == HET_UNKNOWN){
				return this;
			}
		}
		return null;
	}

	
	public HmapNode resolveLocally(HmapKey key, int type){
		// Only named keys can match, so an anonymous leaf never resolves locally.
		if (key.equals(getKey()))
		{
			if (type == getHmapEntryType() || type == HET_UNKNOWN)
			{
				return this;
			}
		}
		return null;
	}
	
	

	/**
	 * Runs every handler when the event targets exactly this leaf; otherwise it counts the leading
	 * keys both paths share and lets the parent climb to that depth and route downward.
	 */
	protected void invokeHandlers(HmapEvent event) {
		if (path == null){recalculatePath();}
		if (event.getToPath().equals(path)){
			Iterator iter = handlerIterator();
			while(iter.hasNext()){
				Handler handler = (Handler) iter.next();
				handler.handle(event);
			}
		}else
		{
			// For a leaf at a/b/c and a target a/b/x/y, keys 0 and 1 match and key 2 differs, so
			// ctr is 2 and the parent a/b, whose path length is 2, routes the event down.
			int ctr = 0;
			int max = 0;
			if (path.getLength() > event.getToPath().getLength()){max = event.getToPath().getLength();}else max = path.getLength();
			while(ctr < max){
				if (path.getKeyAt(ctr).equals(event.getToPath().getKeyAt(ctr))){
					ctr++;
				}
				else
				{
					break;
				}
			}

			getParent().invokeHandlersUp(event, ctr);
		}

	}

	
	
	public String toString(){
		return toString(0);
	}
	
	/**
	 * One line: indent spaces, the name or "Anonymous", " : ", then the value or "null".
	 */
	public String toString(int indent){
		StringBuilder tmp = StringBuilder.instantiate();
		for(int i = 0; i < indent; i++)
		{
			tmp.append(" ");
		}
		if (getKey().hasName()){
			tmp.append(getKey().getName());
		}else{
			tmp.append("Anonymous");
		}
		tmp.append(" : ");
		if (val != null){
			tmp.append(val.toString());
		}else{
			tmp.append("null");
		}
		tmp.append("\r\n");
		return tmp.toString();
	}

	
	/**
	 * Like toString(int), but with the full encoded key and then the handlers, invokators and
	 * listeners indented three more.
	 */
	public String toStringAll(int indent){
		StringBuilder tmp = StringBuilder.instantiate();
		for(int i = 0; i < indent; i++){
			tmp.append(" ");
		}
		tmp.append(getKey().toString());
		tmp.append(" : ");
		if (val != null){
			tmp.append(val.toString());
		}else{
			tmp.append("null");
		}
		tmp.append("\r\n");
		tmp.append(printHandlers(indent + 3));
		tmp.append(printInvokators(indent + 3));
		tmp.append(printListeners(indent + 3));

		return tmp.toString();
	}


	public class ValueHandler extends AbstractHandler
	{
		private static final String name = "Leaf Value Handler";
		private static final String description = "Handles the getting and setting of the value of this leaf";
		
		
		/**
		 * Dispatches on the command; any other command is ignored.
		 */
		public void handle(HmapEvent event) {
			if (event.getCommand().equals(HMAPLEAF_COMMAND_GETVALUE))
			{
				returnValueInvokator.returnValue(event);
			}
			else if (event.getCommand().equals(HMAPLEAF_COMMAND_SETVALUE))
			{
				setValue(event);
			}
		}

		public String getName() {
			return name;
		}


		public String getDescription() {
			return description;
		}

	}


	private class ReturnValueInvokator extends AbstractInvokator
	{
		private static final String name = "Leaf Value Return Value Invokator";
		private static final String description = "Responsible for returning values through in the hmap.";

		public ReturnValueInvokator(HmapNode associatedNode)
		{
			super(associatedNode);
		}
		
		
		/**
		 * Sends a reply only when the parameter is a leaf holding a String; that string goes to
		 * invokation as the command, together with the event's fromPath and a new leaf carrying
		 * the current value. Any other parameter sends nothing.
		 */
		public void returnValue(HmapEvent event)
		{
			HmapNode tmp = event.getParameters();
			if (tmp != null)
			{
				if (tmp.isLeaf())
				{
					if (tmp.asLeaf().getValue() != null)
					{
						if (tmp.asLeaf().getValue() instanceof String)
						{
							invokation(this, event.getFromPath(), (String) tmp.asLeaf().getValue(), new HmapLeaf("", val));
						}
					}
				}
			}
		}
		
		public String getDescription() {
			return description;
		}

		public String getName() {
			return name;
		}
		
	}
	
}
