// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// painting with Java2D onto an image where the real one draws with the GPU.
package net.minecraft;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Draws in GUI coordinates onto the frame's image. */
public class class_332 {

	private final Graphics2D graphics;
	private final int width;
	private final int height;

	public class_332(BufferedImage target, int scale) {
		graphics = target.createGraphics();
		graphics.scale(scale, scale);
		width = target.getWidth() / scale;
		height = target.getHeight() / scale;
	}

	public int method_51421() {
		return width;
	}

	public int method_51443() {
		return height;
	}

	/** Fills the rectangle between two corners, blending by the colour's alpha. */
	public void method_25294(int x1, int y1, int x2, int y2, int argb) {
		graphics.setColor(new Color(argb, true));
		graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
	}

	/** Draws text with its top-left corner at x, y. */
	public void method_51433(TextRenderer renderer, String text, int x, int y, int argb, boolean shadow) {
		graphics.setFont(renderer.font);
		if (shadow) {
			graphics.setColor(new Color((argb & 0xFCFCFC) >> 2 | argb & 0xFF000000, true));
			graphics.drawString(text, x + 1, y + 9);
		}
		graphics.setColor(new Color(argb, true));
		graphics.drawString(text, x, y + 8);
	}

	/**
	 * Draws the region (u, v, regionWidth, regionHeight) of a registered texture
	 * into width x height at x, y, nearest pixel, at the tint's alpha.
	 */
	public void method_25293(String pipeline, class_2960 id, int x, int y, float u, float v, int width, int height,
			int regionWidth, int regionHeight, int textureWidth, int textureHeight, int tint) {
		class_1043 texture = class_310.method_1551().method_1531().get(id);
		if (texture == null || texture.uploaded == null || width <= 0 || height <= 0) {
			return;
		}
		BufferedImage source = texture.uploaded;
		BufferedImage region = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int alpha = tint >>> 24;
		for (int dy = 0; dy < height; dy++) {
			for (int dx = 0; dx < width; dx++) {
				int sx = (int) u + dx * regionWidth / width;
				int sy = (int) v + dy * regionHeight / height;
				if (sx < source.getWidth() && sy < source.getHeight()) {
					int argb = source.getRGB(sx, sy);
					region.setRGB(dx, dy, ((argb >>> 24) * alpha / 255) << 24 | argb & 0xFFFFFF);
				}
			}
		}
		graphics.drawImage(region, x, y, null);
	}

	/** Clips drawing to the rectangle between two corners. */
	public void method_44379(int x1, int y1, int x2, int y2) {
		graphics.setClip(x1, y1, x2 - x1, y2 - y1);
	}

	public void method_44380() {
		graphics.setClip(null);
	}
}
