package ist.palcom.hgraph;

/**
 * A command with its value, invoked at a node or triggered by it.
 */
public class HgraphEvent {

	private String command;
	private Value value;
	private IHgraphNode source;

	public HgraphEvent(String command, Value value, IHgraphNode source){
		this.command = command;
		this.value = value;
		this.source = source;
	}

	public String getCommand(){
		return command;
	}

	public Value getValue(){
		return value;
	}

	/**
	 * The node that invoked or triggered the event: a listener forwards through its FuncFunc.
	 */
	public IHgraphNode getSource(){
		return source;
	}
}
