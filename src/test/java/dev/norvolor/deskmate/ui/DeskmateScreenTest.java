/*
 * Drives the deskmate settings screen with clicks at fixed GUI points. It checks the config the
 * screen changes, the file it saves, the text it draws and the screens it opens. Each test first
 * returns to the game and reopens the screen with the open key, because the tests share one booted
 * game and may leave any screen open. The constants name the strip's buttons: previous and next
 * pet, size down and up, fade down and up.
 */
package dev.norvolor.deskmate.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import dev.norvolor.deskmate.DeskmateConfig;
import dev.norvolor.deskmate.Game;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DeskmateScreenTest {

    private static final String PREVIOUS = "click 22 285";
    private static final String NEXT = "click 185 285";
    private static final String SIZE_DOWN = "click 170 304";
    private static final String SIZE_UP = "click 185 304";
    private static final String FADE_DOWN = "click 170 319";
    private static final String FADE_UP = "click 185 319";

    @BeforeAll
    static void boot() throws IOException {
        Game.boot();
    }

    /** Back to the game, then the open key. */
    private static void openSettings() {
        Game.backToTheGame();
        // The screen opens on the tick after the key, not on the key itself.
        Game.run("key 39", "tick");
    }

    private static void times(int count, String line) {
        for (int i = 0; i < count; i++) {
            Game.run(line);
        }
    }

    private static DeskmateConfig saved() throws IOException {
        return new Gson().fromJson(Files.readString(Game.deskmate(Game.DIR).resolve("settings.json")), DeskmateConfig.class);
    }

    @Test
    void theOpenKeyOpensTheSettingsScreenWhichNamesIt() {
        openSettings();
        Game.run("key 256");
        // The key press prints nothing, and the screen is named only on the following tick.
        assertEquals("", Game.run("key 39"));
        assertEquals("screen: DeskmateScreen\n", Game.run("tick"));
        // The screen's text includes the open key's label.
        assertTrue(Game.texts().contains("'"));
    }

    @Test
    void theStripPicksSizesFadesAndPlacesThePet() throws IOException {
        openSettings();
        DeskmateConfig config = DeskmateConfig.get();
        List<Pet> pets = PetLibrary.all();
        Game.run(SIZE_UP, NEXT);
        assertEquals(1, config.scale);
        // Stepping to the last pet means the next step must wrap round to the first.
        while (!config.pet.equals(pets.getLast().name())) {
            Game.run(NEXT);
        }
        Game.run(NEXT);
        assertEquals(pets.getFirst().name(), config.pet);
        Game.run(PREVIOUS);
        assertEquals(pets.getLast().name(), config.pet);

        // Nine presses up from 1 would pass 8, so the scale holds at 8; nine presses down hold it
        // at 1.
        times(9, SIZE_UP);
        assertEquals(8, config.scale);
        times(9, SIZE_DOWN);
        assertEquals(1, config.scale);
        // Opacity moves in steps of 10 and stops at 10 and 100, so ten steps either way reach the
        // limit from any value in range.
        times(10, FADE_DOWN);
        assertEquals(10, config.opacity);
        times(10, FADE_UP);
        assertEquals(100, config.opacity);

        // Grabbed near its top-left corner, above the strip's buttons.
        int x = Math.round(config.anchorX * 640) + 2;
        int y = Math.round(config.anchorY * 360) + 2;
        Game.run("click " + x + " " + y, "drag 400 100");
        assertEquals(398 / 640f, config.anchorX, 1e-6);
        assertEquals(98 / 360f, config.anchorY, 1e-6);
        // Dragging alone does not save, and the release writes the new anchor.
        assertTrue(saved().anchorX != config.anchorX);
        Game.run("release 400 100");
        assertEquals(config.anchorX, saved().anchorX);

        // (400, 100) now lies inside the pet; Escape in the middle of a drag closes the screen,
        // and the saved anchor still matches the config.
        Game.run("click 400 100", "drag 500 50");
        assertEquals("screen: none\n", Game.run("key 256"));
        assertEquals(config.anchorX, saved().anchorX);
        assertEquals(config.anchorY, saved().anchorY);
    }

    @Test
    void folderAsksTheGameToOpenThePetsFolderAndSaysSo() {
        openSettings();
        // The folder button prints an open request with the pets folder's URI and reports it on
        // screen.
        assertEquals("open " + Game.pets(Game.DIR).toUri() + "\n", Game.run("click 160 340"));
        assertTrue(Game.texts().contains("opened pets folder"));
    }

    @Test
    void newAsksTheSizeThenOpensABlankEditorUnderTheNextFreeName() {
        openSettings();
        assertEquals("screen: SizeScreen\n", Game.run("click 100 340"));
        // The other choice on the size screen goes back to the settings screen without opening the
        // editor.
        assertEquals("screen: DeskmateScreen\n", Game.run("click 300 270"));
        Game.run("click 100 340");
        assertEquals("screen: DrawScreen\n", Game.run("click 300 120"));
        List<String> texts = Game.texts();
        assertTrue(texts.contains("pet 1"), texts.toString());
        // Sixteen pixels fit the canvas area at 17x.
        assertTrue(texts.contains("17x"), texts.toString());

        // Save, leave the editor and start another new pet: pet 1 is now taken, so the next free
        // name is pet 2.
        Game.run("click 600 10", "key 256", "click 100 340", "click 300 120");
        assertTrue(Game.texts().contains("pet 2"));
    }

    @Test
    void drawStaysShutWhileTheLibraryLacksTheChosenPetAndEdgesOutsideAButtonDoNothing() {
        openSettings();
        DeskmateConfig config = DeskmateConfig.get();
        String chosen = config.pet;
        config.pet = "Nobody";
        // Draw opens no screen while the chosen pet is missing from the library.
        assertEquals("", Game.run("click 40 340"));
        config.pet = chosen;
        // Clicks on the right and bottom edges of the next button must leave the pet unchanged,
        // matching Hit's rule that those edges lie outside.
        Game.run("click 192 285", "click 185 292");
        assertEquals(chosen, config.pet);
    }
}
