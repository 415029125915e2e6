// Stand-in for Fabric API, which no registry here serves: only what the mod calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;
import net.minecraft.class_310;

public final class KeyBindingHelper {

	private KeyBindingHelper() {
	}

	/** Hands the binding to the game's options, which keep it, and returns it. */
	public static class_304 registerKeyBinding(class_304 binding) {
		class_310.method_1551().field_1690.all.add(binding);
		return binding;
	}
}
