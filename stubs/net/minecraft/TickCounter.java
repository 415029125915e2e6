// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

/** The frame's timing, handed to each HUD element. */
public record TickCounter(float tickDelta) {
}
