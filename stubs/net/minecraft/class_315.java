// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// and the list of every binding that the stand-in game presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/** The game options: its key bindings and whether the HUD is hidden. */
public final class class_315 {

	public final List<class_304> all = new ArrayList<>();

	public final class_304 field_1894 = bind("key.forward", GLFW.GLFW_KEY_W);
	public final class_304 field_1881 = bind("key.back", GLFW.GLFW_KEY_S);
	public final class_304 field_1913 = bind("key.left", GLFW.GLFW_KEY_A);
	public final class_304 field_1849 = bind("key.right", GLFW.GLFW_KEY_D);
	public final class_304 field_1903 = bind("key.jump", GLFW.GLFW_KEY_SPACE);
	public final class_304 field_1832 = bind("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT);
	public final class_304 field_1886 = bind("key.attack", GLFW.GLFW_MOUSE_BUTTON_LEFT);
	public final class_304 field_1904 = bind("key.use", GLFW.GLFW_MOUSE_BUTTON_RIGHT);

	/** Set by F1. */
	public boolean field_1842;

	private class_304 bind(String key, int code) {
		class_304 binding = new class_304(key, class_3675.class_307.field_1668, code, class_304.class_11900.field_62556);
		all.add(binding);
		return binding;
	}
}
