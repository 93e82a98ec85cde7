/*
 * Base class for the nodes of a tree of dirs and leaves, where each node is identified by an
 * HmapKey and located by an HmapPath. Each node holds lists of handlers that act on incoming
 * events, invokators that send commands, and listeners that hear about changes. A command goes out
 * through an invokator, which calls invokation on its own node. The node accepts it only if that
 * invokator is registered there, then wraps it in an HmapEvent for the abstract invokeHandlers.
 * Name commands reach NameHandler, which renames the node or replies with its name through
 * ReturnNameInvokator.
 */
package ist.palcom.hmap;

import ist.palcom.base.StringBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class HmapNode {
	
	public static final String HMAPNODE_COMMAND_GETNAME = "getName";
	public static final String HMAPNODE_COMMAND_SETNAME = "setName";
	
	/**
	 * Holds the name and type data that getName, getType and a parentless node's path are all read
	 * from.
	 */
	private HmapKey key;
	/**
	 * These lists are created on first add, so null means nothing was ever added; the constructor
	 * fills handlers and invocators, so only listeners can still be null afterwards.
	 */
	private Collection handlers;
	private Collection invocators;
	private Collection listeners;
	/**
	 * Cached path, filled lazily by getPath or by the path recalculation methods.
	 */
	protected HmapPath path;
	/**
	 * Dir holding this node; null until setParent is called.
	 */
	protected HmapDir parent;
	
	public static final int HET_UNKNOWN = 0;
	public static final int HET_DIR = 1;
	public static final int HET_LEAF = 2;
	
	/**
	 * Set once by the constructor to HET_UNKNOWN, HET_DIR or HET_LEAF; isDir, isLeaf, asDir and
	 * asLeaf test this value rather than the runtime class.
	 */
	private int hmapEntryType = HmapNode.HET_UNKNOWN; 
	
	/**
	 * Public so callers can send name, value and node commands from this node; each of these is
	 * also registered in invocators, which invokation checks before acting.
	 */
	public NameInvokator nameInvokator;
	public ValueInvokator valueInvokator;
	public NodeInvokator nodeInvokator;
	private ReturnNameInvokator returnNameInvokator;
	
	/**
	 * Order matters: NameHandler becomes the first handler, and ReturnNameInvokator must be
	 * registered for name replies to pass invokation's membership check.
	 */
	protected HmapNode(int treeNodeType, String name, String typeName, String typeVersion, String typeFullyQualifiedName){
		
		this.key = new HmapKey(name, typeName, typeVersion, typeFullyQualifiedName);
		hmapEntryType = treeNodeType;
		
		addHandler(new NameHandler());
		
		nameInvokator = new NameInvokator(this);
		addInvokator(nameInvokator);
		
		valueInvokator = new ValueInvokator(this);
		addInvokator(valueInvokator);
		
		nodeInvokator = new NodeInvokator(this);
		addInvokator(nodeInvokator);
		
		returnNameInvokator = new ReturnNameInvokator(this);
		addInvokator(returnNameInvokator);
		
	}
	
	protected abstract boolean isAncestorOf(HmapNode node);
	
	public String getType(){
		return key.getTypeName();
	}
	
	public String getFullyQualifiedType(){
		return key.getTypeFullyQualifiedName();
	}
	
	public String getTypeVersion(){
		return key.getTypeVersion();
	}
	
	public HmapNode resolve(HmapPath path){
		return resolve(path,HET_UNKNOWN);
	}
	
	public boolean isDir(){
		return (hmapEntryType == HET_DIR);
	}
	
	public boolean isLeaf(){
		return (hmapEntryType == HET_LEAF);
	}
	
	public boolean hasName(){
		return key.hasName();
	}
	
	public boolean hasType(){
		return key.hasTypeName();
	}
	
	/**
	 * Returns null instead of throwing when this node is not a dir, so callers must check the
	 * result.
	 */
	public HmapDir asDir(){
		if(hmapEntryType == HET_DIR){
			return (HmapDir)this;
		}else{
			return null;
		}
	}
	
	public HmapLeaf asLeaf(){
		if(hmapEntryType == HET_LEAF){
			return (HmapLeaf) this;
		}else{
			return null;
		}
	}
	
	public HmapPath getPath(){
		// A node that never got a path is given a one-key path made of its own key.
		if(path == null){
			recalculatePath();
		}
		return path;
	}
	
	/**
	 * Listeners get an event with a null source path and a leaf holding the new name, the same
	 * parameter shape that setName(HmapEvent) reads.
	 */
	public void setName(String name){
		key.setName(name);
		recalculatePath();
		invokeListeners(new HmapEvent(null, this.getPath(), HmapNode.HMAPNODE_COMMAND_SETNAME, new HmapLeaf("", name)));
	}
	
	public void setName(HmapEvent event){
		HmapNode pars = event.getParameters();
		// Events whose parameters are missing, not a leaf, or not holding a String are dropped
		// with no change and no notice.
		if(pars != null && pars.isLeaf() && pars.asLeaf().getValue() instanceof String){
			key.setName((String) pars.asLeaf().getValue());
			recalculatePath();
			// Listeners receive the incoming event itself rather than a new one.
			invokeListeners(event);
		}
	}
	
	public String getName(){
		return key.getName();
	}
	
	public class NameHandler extends AbstractHandler{
		
		private static final String name = "Node Name Handler";
		private static final String description = "Handles the getting and setting of the name of this node. This is done with the getName and setName commands";

		/**
		 * Commands other than getName and setName are ignored here, leaving them to other handlers
		 * on the node.
		 */
		public void handle(HmapEvent event) {
			if(event.getCommand().equals(HmapNode.HMAPNODE_COMMAND_GETNAME)){
				// For getName the leaf value in the event is the command to reply with, not a
				// name.
				returnNameInvokator.returnName(event);
			}
			else if(event.getCommand().equals(HmapNode.HMAPNODE_COMMAND_SETNAME)){
				setName(event);
			}
		}

		public String getName() {
			return NameHandler.name;
		}

		public String getDescription() {
			return NameHandler.description;
		}
		
		
		
	}
	
	/**
	 * Builds a path only when none is cached; an existing path is kept as it is.
	 */
	protected void recalculatePath(){
		if(path == null){
			path = new HmapPath(this.key);
		}
	}
	
	/**
	 * The parent must not be null because its path is read; any old parent drops this node before
	 * the new one is recorded.
	 */
	public void setParent(HmapDir parent){
		if(this.parent != null){
			this.parent.removeNode(this);
		}
		this.parent = parent;
		recalculatePath(parent.getPath());
	}
	
	public HmapDir getParent(){
		return parent;
	}
	
	/**
	 * Only invokators registered on this node act; an unknown one does nothing. The first match
	 * builds an event from this node's path to the target path and stops, so a duplicate
	 * registration still sends once.
	 */
	public void invokation(Invokator invocator, HmapPath path, String command, HmapNode parameters){
		if(invocators != null){
			Iterator iter = invocators.iterator();
			while(iter.hasNext()){
				Invokator inv = (Invokator) iter.next();
				if(inv.equals(invocator)){
					invokeHandlers(new HmapEvent(this.getPath(), path, command, parameters));
					return;
				}
			}
		}
	}
	
	/**
	 * Unlike invokation, the loop does not stop at a match, so a listener registered twice
	 * produces two events.
	 */
	public void callback(Listener listener, HmapPath path, String command, HmapNode parameters){
		if(listeners != null){
			Iterator iter = listeners.iterator();
			while(iter.hasNext()){
				Listener registered = (Listener) iter.next();
				if(registered.equals(listener)){
					invokeHandlers(new HmapEvent(this.getPath(), path, command, parameters));
				}
			}
		}
	}
	
	/**
	 * Every handler gets the same event in registration order, with the constructor's NameHandler
	 * first.
	 */
	protected void handle(HmapEvent event){
		if(handlers != null){
			Iterator iter = handlers.iterator();
			while(iter.hasNext()){
				Handler handler = (Handler) iter.next();
				handler.handle(event);
			}
		}
	}
	
	/**
	 * Gives null when nothing resolves or the match is not a dir; the other resolveDir variants
	 * follow the same rule.
	 */
	public HmapDir resolveDir(String path){
		HmapNode node = resolve(HmapPath.fromString(path),HmapNode.HET_DIR);
		if(node != null && node.isDir()){
			return node.asDir(); 
		}
		else{
			return null;
		}
	}
	
	public HmapDir resolveDir(HmapPath path){
		HmapNode node = resolve(path,HmapNode.HET_DIR);
		if(node != null && node.isDir()){
			return node.asDir();
		}
		else{
			return null;
		}
	}
	
	public HmapDir resolveDirLocally(HmapKey key){
		HmapNode node = resolveLocally(key,HmapNode.HET_DIR);
		if(node != null && node.isDir()){
			return node.asDir();
		}
		else{
			return null;
		}
	}
	
	public HmapDir resolveDirLocally(String name){
		HmapNode node = resolveLocally(new HmapKey(name),HmapNode.HET_DIR);
		if(node != null && node.isDir()){
			return node.asDir();
		}
		else{
			return null;
		}
	}
	
	/**
	 * Gives null when nothing resolves or the match is not a leaf; the other resolveLeaf variants
	 * follow the same rule.
	 */
	public HmapLeaf resolveLeaf(String path){
		HmapNode node = resolve(HmapPath.fromString(path),HmapNode.HET_LEAF);
		if(node != null && node.isLeaf()){
			return node.asLeaf();
		}
		else{
			return null;
		}
	}
	
	public HmapLeaf resolveLeaf(HmapPath path){
		HmapNode node = resolve(path,HmapNode.HET_LEAF);
		if(node != null && node.isLeaf()){
			return node.asLeaf();
		}
		else{
			return null;
		}
	}
	
	public HmapLeaf resolveLeafLocally(HmapKey key){
		HmapNode node = resolveLocally(key,HmapNode.HET_LEAF);
		if(node != null && node.isLeaf()){
			return node.asLeaf();
		}
		else{
			return null;
		}
	}
	
	public HmapLeaf resolveLeafLocally(String name){
		HmapNode node = resolveLocally(new HmapKey(name),HmapNode.HET_LEAF);
		if(node != null && node.isLeaf()){
			return node.asLeaf();
		}
		else{
			return null;
		}
	}
	
	public HmapNode resolve(String path){
		return resolve(HmapPath.fromString(path),HmapNode.HET_UNKNOWN);
	}
	
	public abstract HmapNode resolve(HmapPath path, int entryType);
	
	public HmapNode resolveLocally(HmapKey key){
		return resolveLocally(key,HmapNode.HET_UNKNOWN);
	}
	
	public abstract HmapNode resolveLocally(HmapKey key, int entryType);
	
	public HmapNode resolveLocally(String name){
		return resolveLocally(new HmapKey(name),HmapNode.HET_UNKNOWN);
	}
	
	/**
	 * Duplicates are kept, so a handler added twice runs twice for each event.
	 */
	public void addHandler(Handler handler){
		if(handlers == null){
			handlers = new ArrayList();
		}
		handlers.add(handler);
	}
	
	public void addInvokator(Invokator invocator){
		if(invocators == null){
			invocators = new ArrayList();
		}
		invocators.add(invocator);
	}
	
	public void addListener(Listener listener){
		if(listeners == null){
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}
	
	/**
	 * Only one equal entry is removed, and the list stays allocated, so hasHandlers stays true
	 * even when it is empty.
	 */
	public void removeHandler(Handler handler){
		if(handlers != null){
			handlers.remove(handler);
		}
	}
	
	public void removeInvocator(Invokator invocator){
		if(invocators != null){
			invocators.remove(invocator);
		}
	}
	
	public void removeListener(Listener listener){
		if(listeners != null){
			listeners.remove(listener);
		}
	}
	
	/**
	 * Returns null, not an empty iterator, when the list was never created.
	 */
	public Iterator handlerIterator(){
		if(handlers != null){
			return handlers.iterator();
		}else{
			return null;
		}
	}
	
	public Iterator invokatorIterator(){
		if(invocators != null){
			return invocators.iterator();
		}else{
			return null;
		}
	}
	
	public Iterator listenerIterator(){
		if(listeners != null){
			return listeners.iterator();
		}else{
			return null;
		}
	}
	
	/**
	 * True once the list exists, even if every entry was removed later.
	 */
	public boolean hasHandlers(){
		return (handlers != null);
	}
	
	public boolean hasInvokators(){
		return (invocators != null);
	}
	
	public boolean hasListeners(){
		return (listeners != null);
	}
	
	public int getHmapEntryType(){
		return hmapEntryType;
	}
	
	public abstract String toString(int indentation);
	
	/**
	 * Returns an empty string when there are no handlers. Otherwise each handler sits between
	 * separator lines at this indentation and prints itself one space deeper. For indentation 2,
	 * the header is two spaces, then Handlers:, then CRLF.
	 */
	public String printHandlers(int indentation){
		if(hasHandlers()){
			StringBuilder tmp = StringBuilder.instantiate();
			StringBuilder whitespace = StringBuilder.instantiate();
			for(int i=0;i<indentation;i++){
				whitespace.append(" ");
			}
			tmp.append(whitespace.toString());
			tmp.append("Handlers:\r\n");
			Iterator iter = handlerIterator();
			while(iter.hasNext()){
				Handler handler = (Handler) iter.next();
				tmp.append(whitespace.toString());
				tmp.append("-----------------\r\n");
				tmp.append(handler.toString(indentation+1));
				tmp.append(whitespace.toString());
				tmp.append("-----------------\r\n");
			}
			return tmp.toString();
		}
		else{
			return "";
		}
		
	}
	
	/**
	 * Same layout as printHandlers, applied to the invokators.
	 */
	public String printInvokators(int indentation){
		if(hasInvokators()){
			StringBuilder tmp = StringBuilder.instantiate();
			StringBuilder whitespace = StringBuilder.instantiate();
			for(int i=0;i<indentation;i++){
				whitespace.append(" ");
			}
			tmp.append(whitespace.toString());
			tmp.append("Invokators:\r\n");
			Iterator iter = invokatorIterator();
			while(iter.hasNext()){
				Invokator invocator = (Invokator) iter.next();
				tmp.append(whitespace.toString());
				tmp.append("-----------------\r\n");
				tmp.append(invocator.toString(indentation+1));
				tmp.append(whitespace.toString());
				tmp.append("-----------------\r\n");
			}
			return tmp.toString();
		}
		else{
			return "";
		}
		
	}
	
	/**
	 * Same layout as printHandlers, applied to the listeners.
	 */
	public String printListeners(int indentation){
		if(hasListeners()){
			StringBuilder tmp = StringBuilder.instantiate();
			StringBuilder whitespace = StringBuilder.instantiate();
			for(int i=0;i<indentation;i++){
				whitespace.append(" ");
			}
			tmp.append(whitespace.toString());
			tmp.append("Listeners:\r\n");
			Iterator iter = listenerIterator();
			while(iter.hasNext()){
				Listener listener = (Listener) iter.next();
				tmp.append(whitespace.toString());
				tmp.append("-----------------\r\n");
				tmp.append(listener.toString(indentation+1));
				tmp.append(whitespace.toString());
				tmp.append("-----------------\r\n");
			}
			return tmp.toString();
		}
		else{
			return "";
		}	
	}
	
	public HmapKey getKey(){
		return key;
	}
	
	public abstract String toStringAll(int indentation);
	
	private class ReturnNameInvokator extends AbstractInvokator{

		private static final String name = "Node Return Name Invokator";
		private static final String description = "TODO...";
		
		public ReturnNameInvokator(HmapNode associatedNode) {
			super(associatedNode);
		}

		/**
		 * Replies only when the parameter leaf holds a String. That string becomes the command of
		 * a reply sent to the event's source path, carrying a leaf with this node's current name.
		 */
		public void returnName(HmapEvent event) {
			HmapNode tmp = event.getParameters();
			if(tmp != null && tmp.isLeaf() && tmp.asLeaf().getValue() != null && tmp.asLeaf().getValue() instanceof String){
				// Going through invokation with this invokator passes the registration check,
				// because the constructor registered it.
				HmapNode.this.invokation(this, event.getFromPath(), (String)tmp.asLeaf().getValue(), new HmapLeaf("", HmapNode.this.getKey().getName()));
			}
			
		}

		public String getDescription() {
			return ReturnNameInvokator.description;
		}

		public String getName() {
			return ReturnNameInvokator.name;
		}
		
	}
	

	
	protected abstract void invokeHandlers(HmapEvent event);
	
	/**
	 * Each listener is triggered in registration order; this does nothing if none was ever added.
	 */
	protected void invokeListeners(HmapEvent event){
		if(hasListeners()){
			Iterator iter = listenerIterator();
			while(iter.hasNext()){
				Listener listener = (Listener) iter.next();
				listener.trigger(event);
			}
		}
	}
	
	protected abstract void recalculatePath(HmapPath parentPath);
	
}
