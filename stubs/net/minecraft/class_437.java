// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * A screen. The input handlers do nothing and return false by default, except
 * that Escape closes the screen.
 */
public abstract class class_437 {

	protected class_310 field_22787;
	protected int field_22789;
	protected int field_22790;
	protected TextRenderer field_22793;

	protected class_437(class_2561 title) {
	}

	/** Called each time the screen is opened. */
	protected void method_25426() {
	}

	/** Whether the game pauses while this screen is open. */
	public boolean method_25421() {
		return true;
	}

	/** Closes the screen, back to the game. */
	public void method_25419() {
		field_22787.method_1507(null);
	}

	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
	}

	public boolean method_25402(class_11909 click, boolean doubled) {
		return false;
	}

	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		return false;
	}

	public boolean method_25406(class_11909 click) {
		return false;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
		return false;
	}

	public boolean method_25400(class_11905 input) {
		return false;
	}

	public boolean method_25404(class_11908 input) {
		if (input.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
			method_25419();
			return true;
		}
		return false;
	}
}
