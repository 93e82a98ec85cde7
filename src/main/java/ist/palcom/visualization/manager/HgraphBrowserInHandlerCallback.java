package ist.palcom.visualization.manager;

/**
 * What the remote h-graph browser answers.
 */
public interface HgraphBrowserInHandlerCallback {
	public void gotNode(String node);
	public void gotLive(String path, String command, String valueXML);
	public void gotConnect();
	public void gotDisconnect();
}
