// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.util.function.Supplier;

/**
 * A texture backed by an image. What is drawn is what was last uploaded, not
 * the image as it is now.
 */
public final class class_1043 {

	private class_1011 image;
	BufferedImage uploaded;

	public class_1043(Supplier<String> name, class_1011 image) {
		this.image = image;
	}

	public class_1011 method_4525() {
		return image;
	}

	public void method_4524() {
		BufferedImage source = image.pixels;
		uploaded = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
		uploaded.setData(source.getData());
	}

	public void close() {
		image = null;
		uploaded = null;
	}
}
