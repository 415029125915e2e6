// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// with public state that the stand-in game sets.
package net.minecraft;

/** The world the player is in. */
public final class class_638 {

	public boolean raining;
	public long time;

	public boolean method_8419() {
		return raining;
	}

	public long method_8532() {
		return time;
	}
}
