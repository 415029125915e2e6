// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/** Measures and draws text in a monospaced font about the height of the game's. */
public final class TextRenderer {

	final Font font = new Font(Font.MONOSPACED, Font.PLAIN, 10);
	private final FontRenderContext measure = new FontRenderContext(null, false, false);

	public int method_1727(String text) {
		return (int) Math.ceil(font.getStringBounds(text, measure).getWidth());
	}
}
