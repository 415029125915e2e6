// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// and the list of every binding that the stand-in game presses.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** The game options: its key bindings and whether the HUD is hidden. */
public final class class_315 {

	public final List<class_304> all = new ArrayList<>();

	public final class_304 field_1894 = bind("key.forward", 87);
	public final class_304 field_1881 = bind("key.back", 83);
	public final class_304 field_1913 = bind("key.left", 65);
	public final class_304 field_1849 = bind("key.right", 68);
	public final class_304 field_1903 = bind("key.jump", 32);
	public final class_304 field_1832 = bind("key.sneak", 340);
	public final class_304 field_1886 = bind("key.attack", 0);
	public final class_304 field_1904 = bind("key.use", 1);

	/** Set by F1. */
	public boolean field_1842;

	private class_304 bind(String key, int code) {
		class_304 binding = new class_304(key, class_3675.class_307.field_1668, code, class_304.class_11900.field_62556);
		all.add(binding);
		return binding;
	}
}
