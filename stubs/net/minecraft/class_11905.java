// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

/** A typed character. */
public record class_11905(int codepoint) {

	public boolean method_74227() {
		return !Character.isISOControl(codepoint);
	}

	public String method_74226() {
		return Character.toString(codepoint);
	}
}
