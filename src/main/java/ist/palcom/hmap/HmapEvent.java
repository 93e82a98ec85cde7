package ist.palcom.hmap;

import ist.palcom.palcomthreads.Event;

/**
 * An event routed through the hmap by toPath. It carries a command string and an optional node as
 * parameters.
 */
public class HmapEvent extends Event {

	/**
	 * Where the event originated, identifies the first node that created the event
	 */
	private HmapPath fromPath = null;
	/**
	 * The path of the node the event is sent to.
	 */
	private HmapPath toPath = null;
	/**
	 * A string representing the command to be excercised. Hmap Node types should specify
	 * which command values they are specifying
	 */
	private String command = null;
	/**
	 * This is the parameters, this will mostly be a node, and this will most likely be the map dir, that for example
	 * removes the handler or the entry, or the leaf, where the value needs to be changed.
	 */
	private HmapNode parameters = null;
	/**
	 * The pid associated with this event, -1 if not set.
	 */
	private int pid = -1;
	
	
	/**
	 * This creates a normal hmap event.
	 * @param fromPath The path back to the originator of the event.
	 *                If you want the reply to get to a certain object. Just add the path to that object at the end of the fromPath, where this object will create the event.
	 * @param toPath This should be a correct location where to find the node to which the event will be invoked.
	 * @param command a simple string command.
	 * @param parameters a hmap node with the necessary paramters.
	 */
	public HmapEvent(HmapPath fromPath, HmapPath toPath, String command, HmapNode parameters){
		// All arguments are stored as given, and any of them may be null.
		super();
		this.fromPath = fromPath;
		this.toPath = toPath;
		this.command = command;
		this.parameters = parameters;
	}
	
	

	/**
	 * Get the from path as specified in the constructor.
	 * This helps to check which path the event came from
	 * @return the from path(in the sense of where the event originates), as described in the <code>constructor</code> 
	 */
	public HmapPath getFromPath(){return fromPath;}
	/**
	 * Get the path representing the to Path of the event.
	 * When recieving an event. This is a good measure of where to the event was invoked
	 * @return A hmap path representing the full path of the destination.
	 */
	public HmapPath getToPath(){return toPath;}
	/**
	 * This returns the command as described in the constructor
	 * @return the description of the command which the event wants to execute
	 */
	public String getCommand(){return command;}
	/**
	 * Gets the parameters for this event.
	 * The parameters are most of the time the data which needs to be amended, the command will state how.
	 * @return an hmap node containing the parameters needed as described in the <code>Constructor</code> 
	 */
	public HmapNode getParameters(){return parameters;}	
	

	
	public void setFromPath(HmapPath fromPath){this.fromPath = fromPath;}
	public void setToPath(HmapPath toPath){this.toPath = toPath;}
	public void setCommand(String command){this.command = command;}
	public void setParameters(HmapNode parameters){this.parameters = parameters;}


	public void setPid(int pid) {
		this.pid = pid;
	}
	
	public int getPid() {
		return pid;
	}



	/**
	 * This overloads equals rather than overriding Object.equals, and it compares only the pid.
	 * Every event whose pid was never set matches -1.
	 */
	public boolean equals(int pid){
		return this.pid == pid;
	}
	
	/**
	 * Returns a readable description of this event.
	 */
	public String toString(){
		// String concatenation prints null paths or commands as "null". The parameters are printed
		// through their own multi-line toString.
		String tmp = "HmapEvent:\n   Sent from: " + fromPath + "\n" +
				"   Sent to: " + toPath + "\n" +
				"   Command: " + command + "\n";
		if (parameters != null){
			tmp += "   Parameters: \n   -------\n" +  parameters.toString() + "\n" +
		           "   -------\n";
		}
		
		return tmp;
	}

	
	
}
