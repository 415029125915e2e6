// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// with public state that the stand-in game sets.
package net.minecraft;

/** What the player is doing to blocks. */
public final class InteractionManager {

	public boolean breaking;

	public boolean method_2923() {
		return breaking;
	}
}
