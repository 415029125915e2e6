/*
 * Checks that out-of-range values in settings.json are clamped on load, that an unreadable file
 * falls back to the defaults, and that what the settings screen changes is written back. Each
 * scenario runs the game in a JVM of its own on a prepared game dir. The result is then read
 * either by booting this JVM's game on that dir or by parsing the saved file with Gson.
 */
package dev.norvolor.deskmate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SettingsTest {

	@Test
	void outOfRangeSettingsAreClampedAndWhatTheScreenChangedIsReadBackOnTheNextBoot() throws Exception {
		Files.createDirectories(Game.deskmate(Game.DIR));
		// Every value lies outside its range; the settings screen holds scale to 1..8 and opacity
		// to 10..100, and the anchors are fractions from 0 to 1.
		Files.writeString(Game.deskmate(Game.DIR).resolve("settings.json"),
				"{\"scale\": 99, \"opacity\": 0, \"anchorX\": 5, \"anchorY\": -1}");
		// One size smaller, one step less faded, then Escape.
		Game.separately(Game.DIR, "key 39", "tick", "click 170 304", "click 185 319", "key 256");

		// Booting this JVM on the same dir reads what the separate game saved: 99 clamps to 8 and
		// one size smaller gives 7, 0 clamps to 10 and one fade step up gives 20, and the anchors
		// clamp to 1 and 0.
		Game.boot();
		DeskmateConfig config = DeskmateConfig.get();
		assertEquals(7, config.scale);
		assertEquals(20, config.opacity);
		assertEquals(1f, config.anchorX);
		assertEquals(0f, config.anchorY);
	}

	@Test
	void anUnreadableSettingsFileStartsFromTheDefaults() throws Exception {
		Path dir = Game.newDir();
		Path settings = Game.deskmate(dir).resolve("settings.json");
		Files.createDirectories(settings.getParent());
		// A truncated JSON array that cannot be parsed.
		Files.writeString(settings, "{\"scale\": [");
		// Opening the screen and closing it with Escape makes the game write its settings back.
		Game.separately(dir, "key 39", "tick", "key 256");

		DeskmateConfig saved = new Gson().fromJson(Files.readString(settings), DeskmateConfig.class);
		DeskmateConfig defaults = new DeskmateConfig();
		// Both sides are compared as Gson output, so every serialised field must equal its
		// default.
		assertEquals(new Gson().toJson(defaults), new Gson().toJson(saved));
	}
}
