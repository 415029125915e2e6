package dev.norvolor.deskmate.pet;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a starter pet for each mob look, so the pet list is not empty the
 * first time anybody opens it.
 *
 * Each has a resting base frame, a pose for keyboard signals, one for mouse
 * signals, a sleeping frame for idle and a tint for taking damage.
 */
public final class StarterPets {

	private static final Logger LOG = LoggerFactory.getLogger("deskmate");

	/** Signals that show the left-down pose. */
	private static final Signal[] KEYBOARD_SIGNALS = {
		Signal.FORWARD, Signal.BACK, Signal.LEFT, Signal.RIGHT, Signal.JUMP, Signal.SNEAK,
	};

	/** Signals that show the right-down pose. */
	private static final Signal[] MOUSE_SIGNALS = {
		Signal.ATTACK, Signal.USE, Signal.MINING,
	};

	private StarterPets() {
	}

	public static Pet build(MobArt.Look look) {
		Pet pet = new Pet(look.name(), "quillmaker", MobArt.SIZE, MobArt.SIZE);
		pet.replaceLayer(Signal.BASE, MobArt.frame(look, MobArt.Pose.RESTING));

		int[] keyboardFrame = MobArt.frame(look, MobArt.Pose.LEFT_DOWN);
		for (Signal signal : KEYBOARD_SIGNALS) {
			pet.replaceLayer(signal, keyboardFrame);
			pet.setFullFrame(signal, true);
		}

		int[] mouseFrame = MobArt.frame(look, MobArt.Pose.RIGHT_DOWN);
		for (Signal signal : MOUSE_SIGNALS) {
			pet.replaceLayer(signal, mouseFrame);
			pet.setFullFrame(signal, true);
		}

		pet.replaceLayer(Signal.IDLE, MobArt.frame(look, MobArt.Pose.SLEEPING));
		pet.setFullFrame(Signal.IDLE, true);

		// Drawn over the base rather than replacing it.
		pet.replaceLayer(Signal.HURT, MobArt.hurtTint());
		return pet;
	}

	public static List<Pet> all() {
		List<Pet> pets = new ArrayList<>();
		for (MobArt.Look look : MobArt.looks()) {
			pets.add(build(look));
		}
		return pets;
	}

	/**
	 * Writes the starters the first time the mod runs, and not after that,
	 * so deleting one sticks. A marker file records that this happened.
	 */
	public static void installOnce() {
		Path marker = FabricLoader.getInstance().getConfigDir().resolve("deskmate").resolve(".starters");
		if (Files.exists(marker)) {
			return;
		}
		try {
			Files.createDirectories(marker.getParent());
			for (Pet pet : all()) {
				Path target = PetLibrary.directory().resolve(Pet.slug(pet.name()) + ".png");
				// If the player already made a pet with this name, keep theirs.
				if (!Files.exists(target)) {
					PetLibrary.save(pet);
				}
				pet.discard();
			}
			Files.writeString(marker, "starter pets written once; delete this file to restore them\n");
		} catch (IOException e) {
			LOG.error("could not write starter pets", e);
		}
	}
}
