/*
 * Drives the pet editor through command lines. Before each test a fresh 16x16 pet is opened from
 * the settings screen. The tests paint by clicking canvas cells and then read the frame, the drawn
 * text or the saved files. cell turns a canvas cell into the screen point at its centre, and shown
 * reads the frame's colour there. The string constants name the editor's controls by their GUI
 * point; on a click, a trailing 1 is the button that erases and a trailing 2 the one that pans.
 */
package dev.norvolor.deskmate.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.norvolor.deskmate.DeskmateConfig;
import dev.norvolor.deskmate.Game;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;
import dev.norvolor.deskmate.pet.Signal;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A new 16x16 pet: its canvas sits at (192, 39), 17 screen pixels a cell. */
class DrawScreenTest {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final String PICK_WHITE = "click 266 336";
    private static final String PICK_BLACK = "click 172 336";
    private static final String FILL = "click 99 340";
    private static final String PICK = "click 136 340";
    private static final String RAIN_LAYER = "click 30 65";
    private static final String SAVE = "click 600 10";
    private static final String NAME = "click 100 10";

    @BeforeAll
    static void boot() throws IOException {
        Game.boot();
    }

    @BeforeEach
    void newPet() {
        Game.backToTheGame();
        // Back to the game, open the settings screen, press New, then take the size at (300, 120),
        // which opens a 16x16 canvas.
        Game.run("key 39", "tick", "click 100 340", "click 300 120");
    }

    /** The screen point in the middle of a canvas cell. */
    private static String cell(int x, int y) {
        // Offset 8 in a 17-pixel cell is its middle pixel; cell (1, 1) maps to (217, 64).
        return (192 + 17 * x + 8) + " " + (39 + 17 * y + 8);
    }

    private static int shown(BufferedImage frame, int x, int y) {
        return Game.at(frame, 192 + 17 * x + 8, 39 + 17 * y + 8);
    }

    private static void clearName() {
        Game.run(NAME);
        // Eight presses of key 259 empty the name field, enough for a default name such as pet 1.
        for (int i = 0; i < 8; i++) {
            Game.run("key 259");
        }
    }

    @Test
    void aPencilDragJoinsTheCellsItSkipsAndTheRightButtonErases() throws IOException {
        // A drag from (1, 1) to (6, 3) is joined into a line, so cells that lie between events get
        // painted too.
        Game.run(PICK_WHITE, "click " + cell(1, 1), "drag " + cell(6, 3), "release " + cell(6, 3));
        // A lone click paints one cell, and the click with button 1 then erases the stroke's end
        // at (6, 3).
        Game.run("click " + cell(8, 1), "release " + cell(8, 1), "click " + cell(6, 3) + " 1");
        BufferedImage frame = Game.frame();
        // The line from (1, 1) to (6, 3) runs five across and two down, stepping down a row at (3,
        // 2) and again at (5, 3).
        for (int[] painted : new int[][] {{1, 1}, {2, 1}, {3, 2}, {4, 2}, {5, 3}, {8, 1}}) {
            assertEquals(WHITE, shown(frame, painted[0], painted[1]), painted[0] + "," + painted[1]);
        }
        // (2, 2) and (7, 2) sit beside the line and stay unpainted.
        for (int[] left : new int[][] {{2, 2}, {6, 3}, {7, 2}}) {
            assertNotEquals(WHITE, shown(frame, left[0], left[1]), left[0] + "," + left[1]);
        }
    }

    @Test
    void fillPickAndBrushSizesPaintWhatTheyShould() throws IOException {
        Game.run(PICK_WHITE, "click " + cell(2, 2));
        // Fill from (10, 10) floods the blank region black; it reaches the corner (0, 15) but not
        // the white cell at (2, 2).
        Game.run(PICK_BLACK, FILL, "click " + cell(10, 10), "click " + cell(10, 10));
        // Pick takes white from (2, 2), and the next click paints with it at (5, 5).
        Game.run(PICK, "click " + cell(2, 2), "click " + cell(5, 5));
        // Three presses of key 93 raise the brush from 1 to 4.
        Game.run("key 93", "key 93", "key 93", "click " + cell(12, 12));
        BufferedImage frame = Game.frame();
        assertEquals(WHITE, shown(frame, 2, 2));
        assertEquals(BLACK, shown(frame, 0, 15));
        assertEquals(WHITE, shown(frame, 5, 5));
        // Brush 4 covers 10..13 each way, less its corners.
        for (int y = 10; y <= 13; y++) {
            for (int x = 10; x <= 13; x++) {
                boolean corner = (x == 10 || x == 13) && (y == 10 || y == 13);
                assertEquals(corner ? BLACK : WHITE, shown(frame, x, y), x + "," + y);
            }
        }
    }

    @Test
    void disabledBrushButtonsDoNothing() throws IOException {
        // At brush 1, the control at (609, 124) is disabled, so the brush stays 1 and paints a
        // single cell.
        Game.run("click 609 124", PICK_WHITE, "click " + cell(3, 3));
        assertTrue(Game.texts().contains("1"));
        assertEquals(WHITE, shown(Game.frame(), 3, 3));
        // Sixteen presses from 1 would reach 17, so the brush holds at 16, and the control at
        // (624, 124) then does nothing.
        for (int i = 0; i < 16; i++) {
            Game.run("key 93");
        }
        Game.run("click 624 124");
        assertTrue(Game.texts().contains("16"));
    }

    @Test
    void aClickOnCanvasPannedUnderTheFooterPaintsNothing() throws IOException {
        // Panned 50 down, cell (12, 15) lies under an empty spot of the footer; the preview shows it
        // at (606, 94).
        Game.run(PICK_WHITE, "click 300 150 2", "drag 300 200 2", "release 300 200 2", "click 400 350");
        assertNotEquals(WHITE, Game.at(Game.frame(), 606, 94));
    }

    @Test
    void undoRestoresTheStrokesLayer() throws IOException {
        Game.run(PICK_WHITE, "click " + cell(1, 1), "release " + cell(1, 1));
        Game.run("click " + cell(4, 4), "drag " + cell(6, 4), "release " + cell(6, 4));
        // The rain layer is picked before the undo, yet the undo removes the last stroke, and the
        // editor shows the base layer's text.
        Game.run(RAIN_LAYER, "key 90 ctrl");
        assertTrue(Game.texts().contains("what always shows"));
        BufferedImage frame = Game.frame();
        assertEquals(WHITE, shown(frame, 1, 1));
        // (5, 4) lies in the undone stroke from (4, 4) to (6, 4), while (1, 1) from the earlier
        // stroke stays.
        assertNotEquals(WHITE, shown(frame, 5, 4));
    }

    @Test
    void fullFrameAndCopyBaseInSetTheLayerAsThePreviewShows() throws IOException {
        // The preview is 64 pixels wide at (556, 32): 4 a cell.
        Game.run(PICK_WHITE, "click " + cell(0, 0), RAIN_LAYER, "click 590 160");
        // After the click at (590, 160), the layer reads as replacing base, and the preview cell
        // shows the white base pixel.
        assertTrue(Game.texts().contains("replaces base"));
        assertEquals(WHITE, Game.at(Game.frame(), 558, 34));
        // Erasing (0, 0) on this layer clears that preview cell.
        Game.run("click " + cell(0, 0) + " 1");
        assertNotEquals(WHITE, Game.at(Game.frame(), 558, 34));
        // The click at (590, 143) makes the layer draw over base again, so the base's white shows
        // through.
        Game.run("click 590 143");
        assertTrue(Game.texts().contains("drawn over base"));
        assertEquals(WHITE, Game.at(Game.frame(), 558, 34));
    }

    @Test
    void aTypedNameIsSavedAdoptedAndChosen() {
        clearName();
        // The typed name is kept as given, while the file is named by its slug.
        Game.run("type Desk Cat!", PICK_WHITE, "click " + cell(0, 0), SAVE);
        assertTrue(Files.exists(Game.pets(Game.DIR).resolve("desk_cat.png")));
        Pet cat = PetLibrary.byName("Desk Cat!");
        assertEquals(WHITE, cat.pixel(Signal.BASE, 0, 0));
        // Saving also makes the new pet the chosen one in the config.
        assertEquals("Desk Cat!", DeskmateConfig.get().pet);
    }

    @Test
    void toolKeysTypedIntoTheNameLeaveTheBrushAlone() {
        // With the name field focused, key 93 and a typed bracket go to the name, so the brush
        // still reads 1.
        Game.run(NAME, "key 93", "type ]", "key 257");
        assertTrue(Game.texts().contains("1"));
    }

    @Test
    void savingWithAnEmptyNameAsksForOneAndWritesNothing() throws IOException {
        List<?> before;
        // The listings before and after must be equal, so nothing was written.
        try (var files = Files.list(Game.pets(Game.DIR))) {
            before = files.toList();
        }
        clearName();
        Game.run(SAVE);
        assertTrue(Game.texts().contains("give it a name first"));
        try (var files = Files.list(Game.pets(Game.DIR))) {
            assertEquals(before, files.toList());
        }
    }

    @Test
    void theWheelZoomsAndTheMiddleDragPans() throws IOException {
        // One wheel step down takes the zoom from 17x to 16x.
        Game.run(PICK_WHITE, "click " + cell(0, 0), "scroll 300 150 -1");
        assertTrue(Game.texts().contains("16x"));
        // The middle drag moves the canvas by (10, 20).
        Game.run("click 300 150 2", "drag 310 170 2", "release 310 170 2");
        // At 16x the canvas is 256 wide, centred at (200, 47), then moved by (10, 20).
        BufferedImage frame = Game.frame();
        assertEquals(WHITE, Game.at(frame, 210 + 8, 67 + 8));
        // The cell's spot before panning no longer shows white.
        assertNotEquals(WHITE, Game.at(frame, 200 + 8, 47 + 8));
    }
}
