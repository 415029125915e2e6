/*
 * Checks how starter pets are seeded into the pets folder on boot. The first boot writes each of
 * the eight starters as a slug-named PNG plus a .starters file. A later boot in its own JVM does
 * not bring back a starter the player deleted. A player's own file under a starter's file name is
 * left byte for byte.
 */
package dev.norvolor.deskmate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;
import dev.norvolor.deskmate.pet.PetSheet;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class StartTest {

	/**
	 * The names the first boot must put in the library, compared as a set so their order does not
	 * matter.
	 */
	private static final Set<String> STARTERS =
			Set.of("Steve", "Alex", "Creeper", "Skeleton", "Zombie", "Enderman", "Slime", "Pig");

	@Test
	void firstBootWritesTheStartersOnceAndADeletedOneStaysDeleted() throws Exception {
		Game.boot();
		assertEquals(STARTERS, PetLibrary.all().stream().map(Pet::name).collect(Collectors.toSet()));
		Path pets = Game.pets(Game.DIR);
		assertTrue(Files.exists(Game.deskmate(Game.DIR).resolve(".starters")));
		for (String name : STARTERS) {
			assertTrue(Files.exists(pets.resolve(Pet.slug(name) + ".png")), name);
		}

		// Deleting a starter and then booting again in a JVM of its own mimics a restart; the
		// deleted file must stay gone while the other starters remain.
		Files.delete(pets.resolve("zombie.png"));
		Game.separately(Game.DIR, "tick");
		assertFalse(Files.exists(pets.resolve("zombie.png")));
		assertTrue(Files.exists(pets.resolve("pig.png")));
	}

	@Test
	void aPlayersOwnPetUnderAStartersNameIsKept() throws Exception {
		Path dir = Game.newDir();
		Files.createDirectories(Game.pets(dir));
		Path steve = Game.pets(dir).resolve("steve.png");
		// A 96x48 sheet of 16x16 cells made by the player, under the same name as a starter.
		byte[] mine = PetSheet.write(new BufferedImage(96, 48, BufferedImage.TYPE_INT_ARGB),
				new PetSheet.Meta(PetSheet.FORMAT, "Steve", "me", 16, 16, Pet.COLUMNS, PetSheet.defaultOrder(), List.of()));
		Files.write(steve, mine);
		Game.separately(dir, "tick");
		assertArrayEquals(mine, Files.readAllBytes(steve));
		// pig.png still appears, so the other starters are written and only the clashing file is
		// spared.
		assertTrue(Files.exists(Game.pets(dir).resolve("pig.png")));
	}
}
