package ist.palcom.hgraph;

/**
 * A command a handler takes, with the types of its parameters and of its answer.
 */
public class Signature {

	private String[] parameterTypes;
	private String command;
	private String returnType;

	public Signature(String[] parameterTypes, String command, String returnType){
		this.parameterTypes = parameterTypes;
		this.command = command;
		this.returnType = returnType;
	}

	/**
	 * Example: "cmd_x(HgraphEvent)" and, with a return type, "cmd_x(HgraphEvent) String".
	 */
	public String toString(){
		StringBuffer tmp = new StringBuffer(command + "(");
		for(int i=0;i<parameterTypes.length;i++){
			tmp.append((i > 0 ? "," : "") + parameterTypes[i]);
		}
		tmp.append(")");
		if(returnType.length() > 0) tmp.append(" " + returnType);
		return tmp.toString();
	}
}
