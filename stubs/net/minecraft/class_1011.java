// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

import java.awt.image.BufferedImage;

/** An image in memory, written pixel by pixel as ARGB. */
public final class class_1011 {

	final BufferedImage pixels;

	public class_1011(int width, int height, boolean zeroed) {
		pixels = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	public void method_61941(int x, int y, int argb) {
		pixels.setRGB(x, y, argb);
	}
}
