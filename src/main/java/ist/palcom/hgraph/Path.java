package ist.palcom.hgraph;

/**
 * The names of the nodes from the root down to a node.
 */
public class Path {

	private String[] names;

	private Path(String[] names){
		this.names = names;
	}

	/**
	 * Reads the form toString writes. Empty pieces are skipped, so "#a#b" and "a#b#" both give a, b.
	 */
	public static Path fromString(String encoded){
		String[] tmp = encoded.split("#");
		int n = 0;
		for(int i=0;i<tmp.length;i++){
			if(tmp[i].length() > 0) tmp[n++] = tmp[i];
		}
		String[] names = new String[n];
		System.arraycopy(tmp, 0, names, 0, n);
		return new Path(names);
	}

	/**
	 * The path of a node named name under the node whose path string is parentPath.
	 */
	public static Path fromString(String name, String parentPath){
		return fromString(parentPath + "#" + name);
	}

	public int getLength(){
		return names.length;
	}

	public String[] getPathArray(){
		return names;
	}

	/**
	 * Each name followed by '#': names a and b give "a#b#".
	 */
	public String toString(){
		StringBuffer tmp = new StringBuffer();
		for(int i=0;i<names.length;i++){
			tmp.append(names[i]);
			tmp.append("#");
		}
		return tmp.toString();
	}
}
