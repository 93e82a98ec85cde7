package ist.palcom.hmap;

import ist.palcom.base.StringBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A directory node that holds child entries and routes resolve requests and events through the
 * tree by comparing paths.
 */
public class HmapDir extends HmapNode
{

	/**
	 * This constant holds the representation of the command to add a node to the directory.
	 * In the getParameter of a event, the node is stored.
	 */
	public static final String HMAPDIR_COMMAND_ADDNODE = "addNode";
	
	/**
	 * This constant holds the representation of the command to remove a node from the directory.
	 * In the getParameter of a event, the node is stored.
	 */
	public static final String HMAPDIR_COMMAND_REMOVENODE = "removeNode";
	
	
	
	/**
	 * This contains all the entries in this directory
	 */
	protected Collection entries;

	/**
	 * Constructor for anonymous hmap directories. This will create an hmap directory without
	 * a name. This does not mean that it is orphaned, this directory still has a link to its parent.
	 */
	public HmapDir(){
		// HET_DIR marks a directory. HmapLeaf uses HET_LEAF, and the resolve type arguments use the
		// same codes.
		super(HET_DIR, /*the key name*/ null, "HmapDir", "1.0", "ist.palcom.hmap.HmapDir");
		entries = new ArrayList();
		// Every directory registers this handler, so addNode and removeNode events that reach it
		// change its entries.
		addHandler(new EntryHandler());
	}


	/**
	 * Constructor for named hmap directories. This will create an hmap directory with
	 * a name. This name is only unique in the context with regards to the directory this hmap dir is place in.
	 * @param name The name representing the identity of this node with regards to its directory.
	 */
	public HmapDir(String name){
		super(HET_DIR, name, "HmapDir", "1.0", "ist.palcom.hmap.HmapDir");
		entries = new ArrayList();
		addHandler(new EntryHandler());
	}

	protected HmapDir(String name, String typeName, String typeVersion, String typeFullyQualifiedName){
		super(HET_DIR, name, typeName, typeVersion, typeFullyQualifiedName);
		entries = new ArrayList();
		addHandler(new EntryHandler());
	}


	/**
	 * This resolves a key only locally. It searches all the entries which are in this directory
	 * for one with the same key and a matching type. If no node matches, null is returned.
	 * @param key The key of the entry to look for.
	 * @param type What type the node should be: HET_DIR for a dir, HET_LEAF for a leaf, HET_UNKNOWN for both.
	 * @return the node when as asked for, null if it can not be resolved.
	 */
	public HmapNode resolveLocally(HmapKey key, int type){
		// Keys match by name only, so anonymous entries are never found. An entry with a matching
		// name but the wrong type is skipped, and the search goes on.
		HmapNode node = null;

		Iterator iter = entries.iterator();

		while(iter.hasNext()){
			node = (HmapNode) iter.next();
			if (node.getKey().equals(key)){
				if (((node.isDir()) && (type == HET_DIR)) ||
						((node.isLeaf()) && (type == HET_LEAF)) ||
						type == HET_UNKNOWN)
				{
					return node;
				}
			}		
		}		
		return null;	
	}
	
	
	/**
	 * This resolves in the map and returns a node described in the path.
	 * @param resolvePath The full path which needs to be resolved.
	 * @param type What type the node should be: HET_DIR for a dir, HET_LEAF for a leaf, HET_UNKNOWN for both.
	 * @return the node when as asked for, null if it can not be resolved.
	 */
	public HmapNode resolve(HmapPath resolvePath, int type){
		// The path is computed lazily and must exist before any length comparison.
		if (path == null){recalculatePath();}
		// A top-level node checked against a one-key path: the target is either this node or
		// unknown here.
		if ((resolvePath.getLength() == 1) && (path.getLength() == 1)){
			if (getKey().equals(resolvePath.getKeyAt(0))){
				return this;
			}
			return null;
		}
		// ctr becomes the length of the common prefix. For example, this path [r,a,b] and target
		// [r,a,c,d] give ctr = 2.
		int ctr = 0;
		int max = 0;
		if (path.getLength() > resolvePath.getLength()){max = resolvePath.getLength();}else max = path.getLength();
		while(ctr < max){
			if (path.getKeyAt(ctr).equals(resolvePath.getKeyAt(ctr))){
				ctr++;
			}else{
				break;
			}
		}


		// When the target starts with this directory's full path, the search goes downwards.
		// Otherwise it first climbs to the ancestor at depth ctr; with no common first key there is
		// none.
		if (ctr == 0){
			return null;
		}else if (ctr == path.getLength()){
			return resolveDown(resolvePath, type);
		}else{
			return resolveUp(resolvePath, type, ctr);
		}

	}
	
	
	

	protected void invokeHandlers(HmapEvent event){
		if (path == null){recalculatePath();}


		if ((event.getToPath().getLength() == 1) && (path.getLength() == 1)){
			if (event.getToPath().getKeyAt(0).equals(getKey())){
				Iterator iter = handlerIterator();
				while(iter.hasNext()){
					Handler handler = (Handler) iter.next();
					handler.handle(event);
				}
			}
			return;
		}

		int ctr = 0;
		int max = 0;
		if (path.getLength() > event.getToPath().getLength()){max = event.getToPath().getLength();}else max = path.getLength();
		while(ctr < max){
			if (path.getKeyAt(ctr).equals(event.getToPath().getKeyAt(ctr))){
				ctr++;
			}else{
				break;
			}
		}


		// With no common first key the event cannot be routed from here, so it is dropped.
		if (ctr == 0){
			// No common prefix with this node's path.
			return;
		}else if (ctr == path.getLength()){
			invokeHandlersDown(event);
		}else{
			invokeHandlersUp(event, ctr);
		}

	}


	/**
	 * Climbs parents until reaching the ancestor whose path length equals commonPoint, then
	 * searches downwards from there.
	 */
	private HmapNode resolveUp(HmapPath resolvePath, int type, int commonPoint){
		if (path == null){recalculatePath();}
		if (path.getLength() == commonPoint){return resolveDown(resolvePath, type);}else return getParent().resolveUp(resolvePath, type, commonPoint);
	}

	/**
	 * Climbs to the ancestor at depth commonPoint, then delivers the event downwards from that
	 * ancestor.
	 */
	protected void invokeHandlersUp(HmapEvent event, int commonPoint){
		if (path == null){recalculatePath();}
		if (path.getLength() == commonPoint){
			invokeHandlersDown(event);
		}
		else{
			getParent().invokeHandlersUp(event, commonPoint);
		}

	}


	private HmapNode resolveDown(HmapPath resolvePath, int type){
		if (path == null){recalculatePath();}
		// The caller has matched this directory's path as a prefix, so a target of equal length is
		// this directory; a shorter one is not here.
		if (resolvePath.getLength() <= path.getLength()){
			if ((resolvePath.getLength() == path.getLength()) && (type != HET_LEAF)){return this;}
			return null;
		}

		// Entries are matched by name, so an anonymous key at the next level can never match.
		if (!resolvePath.getKeyAt(path.getLength()).hasName()){return null;}
		
		
		Iterator iter = entries.iterator();

		while(iter.hasNext()){
			HmapNode node = (HmapNode) iter.next();
			if (node.hasName()){
				if (node.getName().equals(resolvePath.getKeyAt(path.getLength()).getName())){
					// The first name match decides the result. _addNode keeps names unique, so no
					// other entry could match.
					if (resolvePath.getLength() == path.getLength() + 1){


						if (((node.isDir()) && (type == HET_DIR)) ||
								((node.isLeaf()) && (type == HET_LEAF)) ||
								(type == HET_UNKNOWN))
						{

							return node;
						}
						else{
							return null;
						}
					}
					else{
						// A leaf in the middle of the path ends the search.
						if (node.isDir()){
							return node.asDir().resolveDown(resolvePath, type);
						}
						else return null;
					}


				}
			}
		}
		
		return null;

	}

	/**
	 * The caller has already matched this directory's path as a prefix of the target path. Equal
	 * length therefore means the event is addressed to this directory.
	 */
	protected void invokeHandlersDown(HmapEvent event){
		if (path == null){recalculatePath();}
		if (event.getToPath().getLength() == path.getLength()){
			Iterator iter = handlerIterator();
			while(iter.hasNext()){
				Handler handler = (Handler) iter.next();
				handler.handle(event);
			}
			return;
		}

		if (event.getToPath().getLength() <= path.getLength()){
			return;
		}



		if (!event.getToPath().getKeyAt(path.getLength()).hasName()){
			return;
		}
		
		Iterator iter = entries.iterator();

		while(iter.hasNext()){
			HmapNode node = (HmapNode) iter.next();

			if (node.hasName()){
				// The match uses HmapKey.equals, which compares names only.
				if (node.getKey().equals(event.getToPath().getKeyAt(path.getLength()))){
					if(node.isDir()){
						// Named entries are unique, so once the event has been passed to a
						// subdirectory the scan can stop.
						node.asDir().invokeHandlersDown(event);
						return;
					}else{

						node.invokeHandlers(event);
					}
				}

			}



		}


	}


	
	
	/**
	 * Listeners receive a new event with no fromPath, this directory as toPath, and the node as
	 * parameter.
	 */
	public void addNode(HmapNode node)
	{
		_addNode(node);
		invokeListeners(new HmapEvent(null, getPath(), HMAPDIR_COMMAND_ADDNODE, node));
	}
	
	
	/**
	 * Listeners get the incoming event unchanged. This also happens when the parameters are null
	 * or _addNode rejects the node.
	 */
	public void addNode(HmapEvent event){
		HmapNode pars = event.getParameters();
		if (pars != null){
			_addNode(pars);
		}
		invokeListeners(event);
	}
	
	
	protected void _addNode(HmapNode node){
		// Adding a node that contains this directory would create a cycle in the hmap.
		if (node.isAncestorOf(this)){return;}
		
		// Two entries with equal keys are not allowed in the same hmap dir.
		if (node.hasName()){
			Iterator iter = entries.iterator();
			while(iter.hasNext()){
				HmapNode tmpNode = (HmapNode) iter.next();
				if (tmpNode.getKey().equals(node.getKey())){return;}
			}
		}
		
		// Anonymous nodes skip the duplicate check, because unnamed keys are never equal.
		// The parent is set first: setParent leaves the old parent, which may be this dir.
		node.setParent(this); // The parent is only set here.
		entries.add(node);
	}
	
	
	/**
	 * A depth-first search of this subtree, using equals. It returns true when node is this
	 * directory or any descendant.
	 */
	protected boolean isAncestorOf(HmapNode node){
		if (this.equals(node)){return true;}
		Iterator iter = entries.iterator();
		while(iter.hasNext())
		{
			if (((HmapNode) iter.next()).isAncestorOf(node)){
				return true;
			}
		}
				
		return false;
	}
	

	/**
	 * Listeners are notified even when the node was not an entry. The removed node keeps its
	 * parent link.
	 */
	public void removeNode(HmapNode node){
		entries.remove(node);
		invokeListeners(new HmapEvent(null, getPath(), HMAPDIR_COMMAND_REMOVENODE, node));
	}
	
	
	public void removeNode(HmapEvent event){
		if (event.getParameters() != null){
			entries.remove(event.getParameters());
		}
		invokeListeners(event);
	}
	
	
	/**
	 * Only the first named entry with this name is removed. The method returns at once because
	 * removeNode changes entries while this iterator is still open.
	 */
	public boolean removeNode(String name){
		Iterator iter = entries.iterator();
		while(iter.hasNext()){
			HmapNode node = (HmapNode) iter.next();
			if (node.hasName()){
				if (node.getName().equals(name)){
					removeNode(node);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This iterator runs over the live entries. Removing through it skips the listeners.
	 */
	public Iterator iterator(){
		return entries.iterator();
	}

	/**
	 * This path must be set before the children are refreshed, because each child builds its path
	 * from this.path. A moved subtree is refreshed entirely.
	 */
	protected void recalculatePath(HmapPath parentPath){
		path = new HmapPath(parentPath, getKey());
		Iterator iter = entries.iterator();
		while(iter.hasNext()){
			((HmapNode) iter.next()).recalculatePath(this.path);
		}

	}





	public String toString(){
		return toString(0);

	} 

	/**
	 * Prints this node's handlers, invokators and listeners, and only the keys of the direct
	 * children, without recursion.
	 */
	public String toStringFlat(){
		StringBuilder tmp = StringBuilder.instantiate();

		tmp.append(getKey().toString() + "#\r\n");
		tmp.append(printHandlers(3));
		tmp.append(printInvokators(3));
		tmp.append(printListeners(3));
		Iterator iter = entries.iterator();
		while(iter.hasNext()){
			HmapNode n = (HmapNode) iter.next();
			tmp.append("   ");
			tmp.append(n.getKey().toString() + "#\r\n");
		}

		return tmp.toString();

	}

	/**
	 * Prints names only, indenting each level three more spaces.
	 */
	public String toString(int indent){
		StringBuilder tmp = StringBuilder.instantiate();
		for(int i = 0; i < indent; i++){
			tmp.append(" ");
		}
		if (getKey().hasName()){
			tmp.append(getKey().getName());
		}else{
			tmp.append("Anonymous");
		}
		tmp.append("#\r\n");

		Iterator iter = entries.iterator();
		while(iter.hasNext()){
			HmapNode n = (HmapNode) iter.next();
			tmp.append(n.toString(indent + 3));
		}

		return tmp.toString();

	}


	public String toStringAll(int indent){		
		StringBuilder tmp = StringBuilder.instantiate();
		for(int i = 0; i < indent; i++){
			tmp.append(" ");
		}
		tmp.append(getKey().toString());
		tmp.append("#\r\n");
		tmp.append(printHandlers(indent + 3));
		tmp.append(printInvokators(indent + 3));
		tmp.append(printListeners(indent + 3));
		Iterator iter = entries.iterator();
		while(iter.hasNext()){
			HmapNode n = (HmapNode) iter.next();
			tmp.append(n.toStringAll(indent + 3));
		}

		return tmp.toString();
	}

	
	/**
	 * An inner class, so addNode and removeNode act on the enclosing directory.
	 */
	public class EntryHandler extends AbstractHandler{

		private static final String name = "Dir Entry Handler";
		private static final String description = "Handles the adding and removing of entries in this dir";
		
		public void handle(HmapEvent event) {
			if (event.getCommand().equals(HMAPDIR_COMMAND_ADDNODE))
			{
				addNode(event);
			}else if (event.getCommand().equals(HMAPDIR_COMMAND_REMOVENODE))
			{
				HmapNode pars = event.getParameters();
				if (pars != null){
					// On remove, a leaf whose value is a String is read as the name of the entry
					// to delete. Any other node is removed itself.
					if ((pars.isLeaf()) && (((HmapLeaf) pars).getValue() instanceof String))
					{
						removeNode((String) ((HmapLeaf) pars).getValue());
					}
					else
					{
						removeNode(pars);
					}
				}
			}
		}
		
		public String getName() {
			return name;
		}


		public String getDescription() {
			return description;
		}
		
	}
	
}
