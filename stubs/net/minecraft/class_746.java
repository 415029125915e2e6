// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// with public state that the stand-in game sets.
package net.minecraft;

/** The player. */
public final class class_746 {

	/** Ticks left of the hurt flash. */
	public int field_6235;
	public float health = 20.0f;
	public boolean sprinting;
	public boolean using;

	public boolean method_5624() {
		return sprinting;
	}

	public boolean method_6115() {
		return using;
	}

	public float method_6032() {
		return health;
	}
}
