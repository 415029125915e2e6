// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

/** A mouse click at GUI coordinates; button 0 is left, 1 right, 2 middle. */
public record class_11909(double comp_4798, double comp_4799, int button) {

	public int method_74245() {
		return button;
	}
}
