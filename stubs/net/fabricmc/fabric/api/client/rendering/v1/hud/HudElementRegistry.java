// Stand-in for Fabric API, which no registry here serves: only what the mod calls, and the pass
// that the stand-in game draws each frame.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.TickCounter;
import net.minecraft.class_2960;
import net.minecraft.class_332;

public final class HudElementRegistry {

	private static final Map<class_2960, HudElement> ELEMENTS = new LinkedHashMap<>();

	private HudElementRegistry() {
	}

	public static void addLast(class_2960 id, HudElement element) {
		ELEMENTS.put(id, element);
	}

	/** Draws each element in the order it was added. */
	public static void render(class_332 context, TickCounter tickCounter) {
		for (HudElement element : ELEMENTS.values()) {
			element.render(context, tickCounter);
		}
	}
}
