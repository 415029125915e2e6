// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

public final class class_3675 {

	private class_3675() {
	}

	/** The kind of input a key binding listens to: field_1668 is a keyboard key. */
	public enum class_307 {
		field_1668
	}
}
