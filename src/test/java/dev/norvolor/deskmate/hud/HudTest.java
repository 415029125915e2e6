/*
 * Checks the HUD pet against a drawn frame. Settings written before the one boot choose Steve at
 * scale 2, opacity 50 and anchor (0.25, 0.1), and each pixel of Steve's base layer is compared
 * with what the frame shows at its place. A second test switches the HUD off in three ways and
 * expects a frame of a single colour.
 */
package dev.norvolor.deskmate.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.norvolor.deskmate.DeskmateConfig;
import dev.norvolor.deskmate.Game;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;
import dev.norvolor.deskmate.pet.Signal;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HudTest {

	@BeforeAll
	static void boot() throws IOException {
		Files.createDirectories(Game.deskmate(Game.DIR));
		Files.writeString(Game.deskmate(Game.DIR).resolve("settings.json"),
				"{\"pet\": \"Steve\", \"scale\": 2, \"opacity\": 50, \"anchorX\": 0.25, \"anchorY\": 0.1}");
		Game.boot();
	}

	@Test
	void theChosenPetIsDrawnAtItsAnchorScaledAndFaded() throws IOException {
		BufferedImage frame = Game.frame();
		// The bottom-right corner of the GUI is taken as bare background, away from the pet.
		int background = Game.at(frame, 639, 359);
		Pet steve = PetLibrary.byName("Steve");
		// The anchor is (0.25 x 640, 0.1 x 360); each pet pixel is 2x2, at half opacity.
		for (int y = 0; y < steve.cellHeight(); y++) {
			for (int x = 0; x < steve.cellWidth(); x++) {
				int argb = steve.pixel(Signal.BASE, x, y);
				// Opacity 50 scales the pixel's alpha by 128/255, so an opaque pixel becomes alpha
				// 128; that colour is then blended over the background.
				int expected = Game.over(background, (argb >>> 24) * 128 / 255 << 24 | argb & 0xFFFFFF);
				Game.assertNear(expected, Game.at(frame, 160 + 2 * x, 36 + 2 * y), x + "," + y);
				// The opposite corners of each 2x2 block are both sampled.
				Game.assertNear(expected, Game.at(frame, 161 + 2 * x, 37 + 2 * y), x + "," + y);
			}
		}
	}

	@Test
	void nothingIsDrawnWhileHiddenSwitchedOffOrUnknown() throws IOException {
		DeskmateConfig config = DeskmateConfig.get();
		Game.run("set hud hidden");
		assertBlank();
		Game.run("set hud shown");
		config.shown = false;
		assertBlank();
		config.shown = true;
		config.pet = "Nobody";
		assertBlank();
		// Steve is put back so other tests in this JVM see the pet again.
		config.pet = "Steve";
	}

	private static void assertBlank() throws IOException {
		BufferedImage frame = Game.frame();
		for (int y = 0; y < frame.getHeight(); y++) {
			for (int x = 0; x < frame.getWidth(); x++) {
				// Every pixel must match the top-left one, so a single drawn pixel anywhere fails.
				assertEquals(frame.getRGB(0, 0), frame.getRGB(x, y), x + "," + y);
			}
		}
	}
}
