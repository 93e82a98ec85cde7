package ist.palcom.hgraph;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The handlers and listeners of a node. Handlers receive the events invoked at the node,
 * listeners what the node triggers.
 */
public class FuncFunc {

	private IHgraphNode node;
	ArrayList handlers = new ArrayList();
	private ArrayList listeners = new ArrayList();
	private GenericInvokator genericInvokator = new GenericInvokator();

	public FuncFunc(IHgraphNode node){
		this.node = node;
	}

	public void addHandler(AbstractHandler handler, Path callerPath){
		handlers.add(handler);
	}

	public void addListener(AbstractHandler listener, Path callerPath){
		listeners.add(listener);
	}

	/**
	 * Hands the event to each listener in the order added.
	 */
	public void trigger(String command, Value value, Path callerPath){
		deliver(listeners, new HgraphEvent(command, value, node));
	}

	public GenericInvokator getGenericInvokator(){
		return genericInvokator;
	}

	// A copy, so a handler may add handlers or listeners
	private static void deliver(ArrayList to, HgraphEvent event){
		Object[] all = to.toArray();
		for(int i=0;i<all.length;i++){
			((AbstractHandler) all[i]).handle(event);
		}
	}

	/**
	 * Invokes commands at any node of the tree.
	 */
	public class GenericInvokator {

		/**
		 * Resolves path from the root of the tree, whose name comes first, and hands the event to
		 * the handlers of the node found. Nothing happens when no node has that path.
		 */
		public void invoke(String command, Path path, Value value){
			IHgraphNode target = node;
			while(target.getNodeParent() != null){
				target = target.getNodeParent();
			}
			String[] names = path.getPathArray();
			if(names.length == 0 || !names[0].equals(target.getNodeName())){
				return;
			}
			for(int i=1;i<names.length && target != null;i++){
				Iterator iter = target.getChildIterator();
				target = null;
				while(iter.hasNext() && target == null){
					IHgraphNode child = (IHgraphNode) iter.next();
					if(child.getNodeName().equals(names[i])){
						target = child;
					}
				}
			}
			if(target != null){
				deliver(target.getFuncFunc().handlers, new HgraphEvent(command, value, node));
			}
		}
	}
}
