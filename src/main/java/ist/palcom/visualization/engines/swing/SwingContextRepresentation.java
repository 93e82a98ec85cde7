package ist.palcom.visualization.engines.swing;

import javax.swing.RootPaneContainer;

/**
 * A window's content with the h-graph overlay laid over it as the window's glass pane.
 */
public class SwingContextRepresentation {
	private RootPaneContainer window;

	public SwingContextRepresentation(RootPaneContainer window) {
		this.window = window;
	}

	public void setHgraphContext(HgraphContext context) {
		window.setGlassPane(context);
	}
}
