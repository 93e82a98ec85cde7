/*
 * Maps an index from 0 to 5 to a fixed Color; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package ist.palcom.visualization.engines.swing.utils;

import java.awt.Color;

/**
 * The Swing engine's colours by number.
 */
public class SwingColorScheme {
	private static final Color[] colors = {Color.WHITE, Color.LIGHT_GRAY, Color.BLACK,
		Color.GRAY, new Color(40, 40, 60), new Color(255, 200, 40)};

	public static Color getColor(int i) {
		return colors[i];
	}
}
