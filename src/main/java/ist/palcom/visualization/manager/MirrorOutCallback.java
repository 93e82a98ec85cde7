package ist.palcom.visualization.manager;

import ist.palcom.hgraph.Path;
import ist.palcom.hgraph.Value;

/**
 * Sends a change of a local mirror node out to the node it mirrors.
 */
public interface MirrorOutCallback {
	public void mirrorOut(Path path, String command, Value value);
}
