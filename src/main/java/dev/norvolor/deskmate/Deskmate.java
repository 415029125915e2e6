package dev.norvolor.deskmate;

import dev.norvolor.deskmate.hud.PetRenderer;
import dev.norvolor.deskmate.hud.SignalTracker;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;
import dev.norvolor.deskmate.pet.StarterPets;
import dev.norvolor.deskmate.ui.DeskmateScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only entry. Owns the signal tracker, opens the Deskmate screen on its
 * key binding, and draws the pet as a HUD layer every frame.
 */
public final class Deskmate implements ClientModInitializer {

	public static final String ID = "deskmate";

	private static final SignalTracker TRACKER = new SignalTracker();
	private static class_304 openKey;

	public static SignalTracker tracker() {
		return TRACKER;
	}

	/** Human label for the open key, or "?" before it is registered. */
	public static String openKeyLabel() {
		return openKey == null ? "?" : openKey.method_16007().getString();
	}

	@Override
	public void onInitializeClient() {
		// Read the saved settings before the first frame, then lay down the
		// starter pets and scan the library.
		DeskmateConfig.get();
		StarterPets.installOnce();
		PetLibrary.reload();

		openKey = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.deskmate.open",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_APOSTROPHE,
				class_304.class_11900.field_62556));

		// Runs at the end of every client tick. Signals are refreshed before any press of the open
		// key is handled.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			TRACKER.tick(client);
			// Loops until method_1436 returns false, so this may run more than once in a tick, and
			// each pass sets a fresh screen.
			while (openKey.method_1436()) {
				client.method_1507(new DeskmateScreen(null));
			}
		});

		HudElementRegistry.addLast(class_2960.method_60655(ID, "pet"), (context, tickCounter) -> {
			class_310 client = class_310.method_1551();
			DeskmateConfig config = DeskmateConfig.get();
			// Nothing is drawn while the pet is switched off or while field_1842 of the options is
			// set.
			if (!config.shown || client.field_1690.field_1842) {
				return;
			}
			Pet pet = PetLibrary.byName(config.pet);
			// A saved name the library cannot resolve draws nothing instead of failing.
			if (pet == null) {
				return;
			}

			// Anchors are fractions of the scaled window: 0.02 of a 480-wide window is 9.6, which
			// rounds to 10.
			int x = Math.round(config.anchorX * context.method_51421());
			int y = Math.round(config.anchorY * context.method_51443());
			PetRenderer.draw(context, pet, x, y, config.scale, config.opacity, TRACKER.active());
		});
	}
}
