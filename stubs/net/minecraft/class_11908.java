// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

/** A key press: its GLFW key code and modifier bits. */
public record class_11908(int comp_4795, int comp_4797) {
}
