// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

/** The signed-in player: here, only a name. */
public record Session(String name) {

	public String method_1676() {
		return name;
	}
}
