// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

/** Render pipelines: field_56883 draws a textured quad in the GUI. */
public final class class_10799 {

	public static final String field_56883 = "gui_textured";

	private class_10799() {
	}
}
