/*
 * Runs a settings screen where the current pet is drawn at its saved anchor and can be dragged,
 * next to a fixed control strip in the bottom-left corner for cycling pets, changing scale and
 * opacity, and opening the drawing, new-canvas and folder actions. layout() rebuilds the clickable
 * Hit list from the live config, and both the click handler and the render pass call it first, so
 * positions and enabled flags always reflect the current screen size and settings. Dragging is a
 * three-step sequence: a press inside the pet sets the grab offset, moves rewrite the anchor, and
 * the release saves it.
 */
package dev.norvolor.deskmate.ui;

import dev.norvolor.deskmate.Deskmate;
import dev.norvolor.deskmate.DeskmateConfig;
import dev.norvolor.deskmate.hud.PetRenderer;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_11909;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Deskmate's settings screen: a strip of controls in the bottom-left corner
 * for picking, sizing and fading the pet, while the pet itself is drawn in
 * place and can be dragged to a new spot.
 */
public class DeskmateScreen extends class_437 {

    /**
     * Width of the control strip; inner rows use STRIP_WIDTH - 16 = 174 pixels after an 8-pixel
     * margin on each side.
     */
    private static final int STRIP_WIDTH = 190;
    private static final int ROW = 15;

    /**
     * Screen shown again when this one closes.
     */
    private final class_437 parent;
    /**
     * Rebuilt by layout() on every click and frame, so entries never outlive one pass.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * True only between a press inside the pet box and the matching release.
     */
    private boolean dragging;
    /**
     * Pointer position relative to the pet's top-left corner at the moment of grabbing, so the pet
     * does not jump to the cursor while dragged.
     */
    private int grabOffsetX;
    private int grabOffsetY;

    /**
     * Status text drawn above the strip; nothing here clears it, so it stays until the screen is
     * left.
     */
    private String notice = "";

    public DeskmateScreen(class_437 parent) {
        super(class_2561.method_43470("Deskmate"));
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    // -- geometry ----------------------------------------------------------

    private Pet current() {
        // May be null when the configured name matches no pet, which the callers check.
        return PetLibrary.byName(DeskmateConfig.get().pet);
    }

    private int petX() {
        // The anchor is stored as a fraction of screen width, e.g. 0.5 on an 854-pixel screen
        // gives 427.
        return Math.round(DeskmateConfig.get().anchorX * field_22789);
    }

    private int petY() {
        return Math.round(DeskmateConfig.get().anchorY * field_22790);
    }

    // -- actions -----------------------------------------------------------

    private void cyclePet(int direction) {
        List<Pet> pets = PetLibrary.all();
        if (pets.isEmpty()) return;

        DeskmateConfig config = DeskmateConfig.get();
        // Stays -1 if the configured pet is missing, so stepping forward lands on index 0.
        int index = -1;
        for (int i = 0; i < pets.size(); i++) {
            if (pets.get(i).name().equals(config.pet)) {
                index = i;
                break;
            }
        }

        // floorMod wraps both ways: at index 0 with direction -1 and 3 pets, floorMod(-1, 3) = 2;
        // with no match and direction -1, floorMod(-2, 3) = 1.
        index = Math.floorMod(index + direction, pets.size());
        Pet chosen = pets.get(index);
        config.pet = chosen.name();
        // Resize to suit the newly chosen pet.
        config.fitTo(chosen.cellHeight());
        config.save();
    }

    // -- interaction -------------------------------------------------------

    private void layout() {
        hits.clear();
        DeskmateConfig config = DeskmateConfig.get();
        Pet pet = current();

        int x = 10;
        // Strip top is 10 pixels above the bottom edge for a 91-pixel strip; the render pass
        // repeats this arithmetic and both must change together or buttons stop matching what is
        // drawn.
        int y = field_22790 - 10 - 91;
        int inner = STRIP_WIDTH - 16;
        // Row advances here (ROW + 4, ROW, ROW + 6) mirror the render pass so each button sits on
        // its labelled row.
        int cursor = y + 22;                      // below the title line

        hits.add(new Hit(x + 8, cursor, 11, 11, "<", !PetLibrary.all().isEmpty(), () -> cyclePet(-1)));
        hits.add(new Hit(x + 8 + inner - 11, cursor, 11, 11, ">", !PetLibrary.all().isEmpty(), () -> cyclePet(1)));
        cursor += ROW + 4;

        // The enabled flag is the only bound on scale: the button greys out at MIN_SCALE and
        // MAX_SCALE, and each press changes scale by 1 and saves at once.
        hits.add(new Hit(x + 8 + inner - 26, cursor, 11, 11, "-", config.scale > DeskmateConfig.MIN_SCALE, () -> {
            config.scale--;
            config.save();
        }));
        hits.add(new Hit(x + 8 + inner - 11, cursor, 11, 11, "+", config.scale < DeskmateConfig.MAX_SCALE, () -> {
            config.scale++;
            config.save();
        }));
        cursor += ROW;

        // Opacity moves in steps of 10, with the minus button disabled at 10 and the plus button
        // at 100.
        hits.add(new Hit(x + 8 + inner - 26, cursor, 11, 11, "-", config.opacity > 10, () -> {
            config.opacity -= 10;
            config.save();
        }));
        hits.add(new Hit(x + 8 + inner - 11, cursor, 11, 11, "+", config.opacity < 100, () -> {
            config.opacity += 10;
            config.save();
        }));
        cursor += ROW + 6;

        // Three equal buttons with 4-pixel gaps: (174 - 8) / 3 = 55, so they span x+8 to x+181
        // inside the x+182 inner edge.
        int buttonWidth = (inner - 8) / 3;
        hits.add(new Hit(x + 8, cursor, buttonWidth, 13, "DRAW", pet != null,
                () -> field_22787.method_1507(new DrawScreen(this, current()))));
        // The size dialog's callback opens a blank DrawScreen at the chosen size, with this screen
        // as its parent.
        hits.add(new Hit(x + 12 + buttonWidth, cursor, buttonWidth, 13, "NEW", true,
                () -> field_22787.method_1507(new SizeScreen(this,
                        size -> field_22787.method_1507(new DrawScreen(this, null, size))))));
        hits.add(new Hit(x + 16 + buttonWidth * 2, cursor, buttonWidth, 13, "FOLDER", true, () -> {
            class_156.method_668().method_673(PetLibrary.directory().toUri());
            notice = "opened pets folder";
        }));
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int button = click.method_74245();

        // Layout is rebuilt before hit-testing so a resize since the last frame cannot leave stale
        // button positions.
        layout();
        for (Hit hit : hits) {
            // Buttons are checked before the pet, so a button overlapping the pet takes the click.
            if (hit.enabled() && hit.contains(mouseX, mouseY)) {
                hit.action().run();
                return true;
            }
        }

        // Grabbing anywhere inside the pet's bounding box starts a drag.
        Pet pet = current();
        // Only the button numbered 0 starts a drag; other buttons fall through to the superclass.
        if (pet != null && button == 0) {
            DeskmateConfig config = DeskmateConfig.get();
            int px = petX();
            int py = petY();
            int w = pet.cellWidth() * config.scale;
            int h = pet.cellHeight() * config.scale;
            // The box is half-open, so a pet at x 100 with width 32 accepts 100 through 131 but
            // not 132.
            if (mouseX >= px && mouseX < px + w && mouseY >= py && mouseY < py + h) {
                dragging = true;
                // e.g. grabbing at (105, 210) on a pet at (100, 200) stores offsets 5 and 10.
                grabOffsetX = (int) mouseX - px;
                grabOffsetY = (int) mouseY - py;
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
        if (dragging) {
            DeskmateConfig config = DeskmateConfig.get();
            // Subtracting the offset keeps the grabbed point under the cursor: pointer x 400 minus
            // offset 5 on an 800-wide screen gives 0.49375.
            config.anchorX = (float) (click.comp_4798() - grabOffsetX) / field_22789;
            config.anchorY = (float) (click.comp_4799() - grabOffsetY) / field_22790;
            // Saving is deferred to release, so moves only update and clamp the in-memory config.
            config.clamp();
            return true;
        }
        return super.method_25403(click, offsetX, offsetY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (dragging) {
            dragging = false;
            // One save per drag, after the final position is known.
            DeskmateConfig.get().save();
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public void method_25419() {
        // Saves before switching back so settings reach disk even if no button triggered a save.
        DeskmateConfig.get().save();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        DeskmateConfig config = DeskmateConfig.get();
        Pet pet = current();
        // Rebuilt here too so the drawn buttons use the same positions and enabled flags that
        // clicks will test.
        layout();

        // The pet is drawn before the strip, so the strip covers it where they overlap.
        if (pet != null) {
            int px = petX();
            int py = petY();
            int w = pet.cellWidth() * config.scale;
            int h = pet.cellHeight() * config.scale;

            PetRenderer.draw(g, pet, px, py, config.scale, config.opacity, Deskmate.tracker().active());
            // The outline sits one pixel outside the pet box and switches to the accent colour
            // while dragging.
            Ink.rule(g, px - 1, py - 1, w + 2, h + 2, dragging ? Ink.ACCENT : Ink.LINE_BRIGHT);

            if (!dragging) {
                g.method_51433(field_22793, "drag me", px, py + h + 4, Ink.TEXT_FAINT, false);
            }
        }

        int stripHeight = 91;
        int x = 10;
        int y = field_22790 - 10 - stripHeight;
        Ink.plate(g, x, y, STRIP_WIDTH, stripHeight, Ink.PANEL, Ink.LINE);
        g.method_25294(x, y, x + STRIP_WIDTH, y + 1, Ink.ACCENT);

        g.method_51433(field_22793, "DESKMATE", x + 8, y + 7, Ink.TEXT, false);
        String key = Deskmate.openKeyLabel();
        g.method_51433(field_22793, key, x + STRIP_WIDTH - 8 - field_22793.method_1727(key), y + 7, Ink.TEXT_FAINT, false);

        int inner = STRIP_WIDTH - 16;
        int cursor = y + 22;
        String label = pet != null ? pet.name() : "no pets yet";
        int labelWidth = field_22793.method_1727(label);
        // Centres the label in the 174-pixel inner width.
        g.method_51433(field_22793, label, x + 8 + (inner - labelWidth) / 2, cursor + 2,
                pet != null ? Ink.TEXT : Ink.TEXT_FAINT, false);
        cursor += ROW + 4;

        g.method_51433(field_22793, "size", x + 8, cursor + 2, Ink.TEXT_DIM, false);
        g.method_51433(field_22793, config.scale + "x", x + 8 + inner - 40, cursor + 2, Ink.TEXT, false);
        cursor += ROW;

        g.method_51433(field_22793, "fade", x + 8, cursor + 2, Ink.TEXT_DIM, false);
        g.method_51433(field_22793, config.opacity + "%", x + 8 + inner - 44, cursor + 2, Ink.TEXT, false);
        cursor += ROW + 6;

        for (Hit hit : hits) {
            // Disabled buttons never show a hover state.
            boolean hovered = hit.enabled() && hit.contains(mouseX, mouseY);
            int edge = hovered ? Ink.ACCENT : Ink.LINE;
            int ink = hit.enabled() ? (hovered ? Ink.ACCENT : Ink.TEXT_DIM) : Ink.TEXT_FAINT;

            Ink.plate(g, hit.x(), hit.y(), hit.width(), hit.height(), Ink.RAISED, edge);
            int textWidth = field_22793.method_1727(hit.label());
            g.method_51433(field_22793, hit.label(), hit.x() + (hit.width() - textWidth) / 2,
                    hit.y() + (hit.height() - 8) / 2 + 1, ink, false);
        }

        if (!notice.isEmpty()) {
            // Drawn 12 pixels above the strip's top edge.
            g.method_51433(field_22793, notice, x + 8, y - 12, Ink.TEXT_FAINT, false);
        }
    }
}
