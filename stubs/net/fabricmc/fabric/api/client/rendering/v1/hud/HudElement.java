// Stand-in for Fabric API, which no registry here serves: only what the mod calls.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.TickCounter;
import net.minecraft.class_332;

/** One layer of the HUD, drawn every frame while in a world. */
@FunctionalInterface
public interface HudElement {

	void render(class_332 context, TickCounter tickCounter);
}
