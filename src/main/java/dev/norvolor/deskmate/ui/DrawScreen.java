/*
 * An editor for the pixel layers of one pet, built around a list of Hit rectangles. Each click and
 * each frame calls layout(), which rebuilds every button, rail row, tool and swatch Hit from the
 * current state. The render methods then pick their own Hits back out by position, size or label,
 * so the layout geometry and the drawing must stay in step. A click that misses every Hit goes to
 * the canvas, where a press snapshots the layer for undo and strokeTo joins each dragged point to
 * the one before. Saving copies the pet into a new Pet when the typed name differs, then writes it
 * and records its name in the config.
 */
package dev.norvolor.deskmate.ui;

import dev.norvolor.deskmate.DeskmateConfig;
import dev.norvolor.deskmate.hud.PetRenderer;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;
import dev.norvolor.deskmate.pet.Signal;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

/**
 * The pixel editor for a pet: the signal layers down the left, the canvas in
 * the middle, a preview and layer options on the right, tools and palette in
 * the footer.
 *
 * <p>The mouse wheel zooms the canvas, a middle drag pans it, and the cursor's
 * canvas coordinates are shown under it.
 */
public class DrawScreen extends class_437 {
    /**
     * Height of the top bar; the rail, canvas area and side panel all start below it.
     */
    private static final int HEADER = 22;
    /**
     * Height of the bottom bar that holds the tools, palette and hints.
     */
    private static final int FOOTER = 32;
    /**
     * Width of the left signal rail; the canvas area starts at this x.
     */
    private static final int RAIL = 108;
    /**
     * Width of the right panel; the canvas area ends this far from the right edge.
     */
    private static final int SIDE = 92;
    /**
     * Height of one signal row in the rail, with GROUP_ROW the height of a group header. layout,
     * renderRail and the scroll bound in method_25401 all add up rows from these two values.
     */
    private static final int ROW = 9;
    private static final int GROUP_ROW = 12;
    /**
     * Depth of the undo history; pushUndo drops the oldest snapshot beyond this.
     */
    private static final int UNDO_LIMIT = 64;

    /** Side of the preview box on the right. */
    private static final int PREVIEW = 64;

    /** The fixed palette, drawn in rows of twelve. */
    private static final int[] SWATCHES = {
            0xFF000000, 0xFF1D2021, 0xFF3C3836, 0xFF665C54, 0xFF928374, 0xFFBDAE93, 0xFFD5C4A1, 0xFFEBDBB2,
            0xFFF9F5D7, 0xFFFFFFFF, 0xFF7C6F64, 0xFF504945, 0xFF9D0006, 0xFFCC241D, 0xFFFB4934, 0xFFD65D0E,
            0xFFFE8019, 0xFFD79921, 0xFFFABD2F, 0xFF98971A, 0xFFB8BB26, 0xFF427B58, 0xFF83A598, 0xFF458588
    };

    /**
     * Each label is both the footer button text and the key renderFooter matches to highlight the
     * active tool, so the labels must stay distinct.
     */
    private enum Tool {
        PENCIL("pencil"), ERASER("eraser"), FILL("fill"), PICK("pick");

        final String label;

        Tool(String label) {
            this.label = label;
        }
    }

    /** A layer's pixels and full-frame flag as they were before a stroke. */
    private record Snapshot(Signal signal, int[] pixels, boolean fullFrame) {
    }

    /**
     * The screen that method_25419 hands back to field_22787.
     */
    private final class_437 parent;

    /** Set when the pet was created by this screen rather than opened. */
    private final boolean freshPet;

    /**
     * Width and height used only when method_25426 has to create a pet.
     */
    private final int newSize;

    /**
     * Clickable rectangles, cleared and refilled by layout(); list order is click priority,
     * because the first matching enabled hit takes the click.
     */
    private final List<Hit> hits = new ArrayList<>();

    /**
     * The newest snapshot sits at the head: push adds there, poll takes from there, and removeLast
     * trims the oldest.
     */
    private final Deque<Snapshot> undo = new ArrayDeque<>();

    /**
     * Null until method_25426 when no pet was passed in; save may replace it with a renamed copy.
     */
    private Pet pet;

    /**
     * The layer that the tools write to and that the canvas shows.
     */
    private Signal editing = Signal.BASE;

    private Tool tool = Tool.PENCIL;

    private int brush = 1;

    /**
     * ARGB colour that pencil and fill write; the eraser writes 0 instead.
     */
    private int colour = 0xFF1D2021;

    /**
     * Pixels the rail content is scrolled up, clamped in method_25401 so the last row stays
     * reachable.
     */
    private int railScroll;

    /** Screen pixels per canvas pixel, always an integer. */
    private int zoom = 1;

    /**
     * Offset of the canvas from its centred position. Middle drags change it, zooming scales it,
     * and recomputeCanvas resets it to 0.
     */
    private int panX;

    private int panY;

    /** Where the canvas' (0,0) corner sits, in screen pixels. */
    private int originX;

    private int originY;

    /**
     * Set by a middle press over the canvas area and cleared on release; while it is set, drags
     * pan instead of paint.
     */
    private boolean panning;

    /**
     * Set by a press that lands on a canvas pixel; drags then keep stroking until release.
     */
    private boolean painting;

    /**
     * Marks unsaved changes. It is shown as a dot beside the name and cleared only by a save that
     * throws no IOException.
     */
    private boolean dirty;

    /** The last stamped canvas pixel, so a stroke can be drawn through skipped cells. */
    private int lastPixelX = -1;

    /**
     * A value of -1 in lastPixelX means there is no previous point, so the next strokeTo paints a
     * single point.
     */
    private int lastPixelY = -1;

    /**
     * While set, typed characters go to nameBuffer and the single-letter tool keys are passed on
     * to super.
     */
    private boolean namingFocused;

    /**
     * The name shown and edited in the header; save trims it and uses the result as the pet's
     * name.
     */
    private String nameBuffer = "";

    /**
     * A status message shown in the footer in place of the key hints. Selecting a rail row is the
     * only action that empties it again.
     */
    private String notice = "";

    /**
     * Uses Pet.DEFAULT_CELL as the size of a new pet when existing is null.
     */
    public DrawScreen(class_437 parent, Pet existing) {
        this(parent, existing, Pet.DEFAULT_CELL);
    }

    /**
     * A null existing pet marks this screen as the creator of a new pet. The pet itself is made in
     * method_25426, which reads the author from field_22787.
     */
    public DrawScreen(class_437 parent, Pet existing, int newSize) {
        super(class_2561.method_43470("Deskmate drawing"));
        this.parent = parent;
        freshPet = existing == null;
        pet = existing;
        this.newSize = newSize;
        nameBuffer = existing != null ? existing.name() : "";
    }

    /**
     * The pet is made only on the first call, because pet stays set afterwards, but zoom and pan
     * are refitted on every call.
     */
    @Override
    protected void method_25426() {
        if (pet == null) {
            pet = new Pet(uniqueName(), field_22787.method_1548().method_1676(), newSize, newSize);
            nameBuffer = pet.name();
        }
        recomputeCanvas();
    }

    /** The lowest "pet N" name not yet taken in the library. */
    private String uniqueName() {
        // Counts up from 1, so a free lower number is reused: with "pet 1" free and "pet 2" taken,
        // the result is "pet 1".
        int n = 1;
        while (PetLibrary.byName("pet " + n) != null) {
            n++;
        }
        return "pet " + n;
    }

    /**
     * Picks the largest whole zoom at which the cell fits the canvas area minus a margin, and
     * never less than 1. Example: on a 480 by 270 screen with a 32 by 32 pet, areaW is
     * 480-108-92-24 = 256 and areaH is 270-22-32-26 = 190. That gives 256/32 = 8 and 190/32 = 5,
     * so zoom is 5.
     */
    private void recomputeCanvas() {
        int areaW = field_22789 - RAIL - SIDE - 24;
        int areaH = field_22790 - HEADER - FOOTER - 26;
        zoom = Math.max(1, Math.min(areaW / pet.cellWidth(), areaH / pet.cellHeight()));
        panX = 0;
        panY = 0;
        updateOrigins();
    }

    /**
     * Centres the scaled cell between rail and side panel and between header and footer, then adds
     * the pan. Continuing the 480 by 270 example at zoom 5: originX = 108 + (480-108-92-160)/2 =
     * 168, and originY = 22 + (270-22-32-160)/2 = 50.
     */
    private void updateOrigins() {
        originX = RAIL + (field_22789 - RAIL - SIDE - pet.cellWidth() * zoom) / 2 + panX;
        originY = HEADER + (field_22790 - HEADER - FOOTER - pet.cellHeight() * zoom) / 2 + panY;
    }

    /**
     * True anywhere between the rail, side panel, header and footer, whether or not a canvas pixel
     * lies there.
     */
    private boolean overCanvas(double x, double y) {
        return x >= RAIL && x < field_22789 - SIDE && y >= HEADER && y < field_22790 - FOOTER;
    }

    /**
     * Called once before each stroke or base copy, so one undo reverts the whole stroke. The clone
     * keeps the snapshot apart from later edits to the live layer.
     */
    private void pushUndo() {
        undo.push(new Snapshot(editing, pet.layer(editing).clone(), pet.isFullFrame(editing)));
        while (undo.size() > UNDO_LIMIT) {
            undo.removeLast();
        }
        dirty = true;
    }

    private void popUndo() {
        // poll returns null on an empty deque rather than throwing, which gives the empty case
        // below.
        Snapshot snapshot = undo.poll();
        if (snapshot == null) {
            notice = "nothing to undo";
            return;
        }
        // Undo switches back to the layer the snapshot came from, so it can restore a layer other
        // than the one on screen. The drawing changes, so the pet is marked dirty again.
        editing = snapshot.signal();
        pet.replaceLayer(snapshot.signal(), snapshot.pixels());
        pet.setFullFrame(snapshot.signal(), snapshot.fullFrame());
        dirty = true;
        notice = "undone";
    }

    /**
     * Does nothing while the base layer is being edited. Otherwise it records undo, puts the base
     * pixels into this layer and marks it full frame, so the layer shows on its own in place of
     * the base.
     */
    private void copyBase() {
        if (editing == Signal.BASE) {
            return;
        }
        pushUndo();
        pet.replaceLayer(editing, pet.layer(Signal.BASE));
        pet.setFullFrame(editing, true);
        notice = "base copied in";
    }

    /** The brush footprint in canvas pixels, a square or a soft circle of this side. */
    private int brushLow() {
        // Together with brushHigh, the span low..high covers exactly brush cells and leans up and
        // left for even sizes: brush 1 gives 0..0, brush 3 gives -1..1, and brush 4 gives -2..1.
        return -(brush / 2);
    }

    private int brushHigh() {
        // brush - brush/2 - 1 makes high - low + 1 equal to brush for every size.
        return brush - brush / 2 - 1;
    }

    /**
     * Sizes 1 and 2 stamp the full square. From size 3 up, cells farther than half the brush width
     * from the footprint's centre are skipped. For brush 4, mid is -0.5 and the radius is 2:
     * corner (-2,-2) lies 1.5 away on each axis, giving 4.5 > 4, so it is skipped, while (-2,-1)
     * gives 2.5 and is kept, which leaves 12 of the 16 cells. For brush 3 all nine cells are kept,
     * because the corners give 2 against 2.25.
     */
    private void stamp(int cx, int cy, int colour) {
        int low = brushLow();
        int high = brushHigh();
        float mid = (low + high) / 2.0f;
        float radius = brush / 2.0f;
        for (int dy = low; dy <= high; dy++) {
            for (int dx = low; dx <= high; dx++) {
                if (brush > 2) {
                    float fx = dx - mid;
                    float fy = dy - mid;
                    if (fx * fx + fy * fy > radius * radius) {
                        continue;
                    }
                }
                pet.setPixel(editing, cx + dx, cy + dy, colour);
            }
        }
    }

    /**
     * Applies one tool action at a canvas pixel; strokeTo calls it at each interpolated point of a
     * stroke.
     */
    private void paintAt(int px, int py) {
        switch (tool) {
            case PENCIL, ERASER -> stamp(px, py, tool == Tool.PENCIL ? colour : 0);
            case FILL -> flood(px, py, pet.pixel(editing, px, py), colour);
            case PICK -> {
                int picked = pet.pixel(editing, px, py);
                // A colour is taken only when its alpha byte is non-zero, so picking empty space
                // keeps the current colour. Either way the tool goes back to pencil.
                if (picked >>> 24 != 0) {
                    colour = picked;
                }
                tool = Tool.PENCIL;
            }
        }
    }

    /**
     * A four-way fill of the connected region holding target. It uses an explicit stack rather
     * than recursion, so a large region adds no call depth. Neighbours outside the cell are pushed
     * anyway and dropped when popped.
     */
    private void flood(int px, int py, int target, int replacement) {
        // Without this return, a filled pixel would still equal target and would be pushed again
        // forever.
        if (target == replacement) {
            return;
        }
        Deque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[] {px, py});
        while (!stack.isEmpty()) {
            int[] at = stack.pop();
            int x = at[0];
            int y = at[1];
            if (x < 0 || y < 0 || x >= pet.cellWidth() || y >= pet.cellHeight()) {
                continue;
            }
            if (pet.pixel(editing, x, y) != target) {
                continue;
            }
            pet.setPixel(editing, x, y, replacement);
            stack.push(new int[] {x + 1, y});
            stack.push(new int[] {x - 1, y});
            stack.push(new int[] {x, y + 1});
            stack.push(new int[] {x, y - 1});
        }
    }

    /** Joins two stamp points so a fast stroke leaves no gaps. */
    private void strokeTo(int px, int py) {
        // With no earlier point in this stroke, only the current pixel is painted.
        if (lastPixelX < 0) {
            paintAt(px, py);
        } else {
            // Steps along the longer axis so that consecutive points are at most one cell apart.
            // From (2,3) to (6,5): span is 4 and t runs 0, .25, .5, .75, 1, so x goes 2 to 6 and y
            // = 3 + 2t rounds to 3, 4, 4, 5, 5. The first point repeats the pixel stamped last.
            int span = Math.max(Math.abs(px - lastPixelX), Math.abs(py - lastPixelY));
            for (int i = 0; i <= span; i++) {
                float t = span == 0 ? 0.0f : i / (float) span;
                paintAt(Math.round(lastPixelX + (px - lastPixelX) * t),
                        Math.round(lastPixelY + (py - lastPixelY) * t));
            }
        }
        lastPixelX = px;
        lastPixelY = py;
    }

    /**
     * Writes the pet and makes it the configured one, asking for a name first
     * when the name field is blank.
     */
    private void save() {
        // The name is trimmed before the check, so a name made only of spaces counts as blank.
        String name = nameBuffer.trim();
        if (name.isEmpty()) {
            notice = "give it a name first";
            namingFocused = true;
            return;
        }
        // A rename builds a new Pet with the same author and size, and copies every signal's layer
        // and full-frame flag into it.
        if (!name.equals(pet.name())) {
            Pet renamed = new Pet(name, pet.author(), pet.cellWidth(), pet.cellHeight());
            for (Signal signal : Signal.values()) {
                renamed.replaceLayer(signal, pet.layer(signal));
                renamed.setFullFrame(signal, pet.isFullFrame(signal));
            }
            // Only a pet this screen created is discarded; an opened pet is left alone.
            if (freshPet) {
                pet.discard();
            }
            pet = renamed;
        }
        // Writes the pet, passes it to PetLibrary.adopt, then stores its name as the configured
        // pet. An IOException from any of these keeps dirty set and shows the exception message in
        // the footer.
        try {
            PetLibrary.save(pet);
            PetLibrary.adopt(pet);
            DeskmateConfig cfg = DeskmateConfig.get();
            cfg.pet = pet.name();
            cfg.save();
            dirty = false;
            notice = "saved as " + Pet.slug(pet.name()) + ".png";
        } catch (IOException e) {
            notice = "save failed: " + e.getMessage();
        }
    }

    /**
     * Flattens the signals into rail order, putting a Signal.Group entry before each signal whose
     * group differs from the previous signal's. A group that appears again after another one
     * therefore gets a second header.
     */
    private List<Object> railEntries() {
        List<Object> out = new ArrayList<>();
        Signal.Group group = null;
        for (Signal signal : Signal.values()) {
            if (signal.group != group) {
                group = signal.group;
                out.add(group);
            }
            out.add(signal);
        }
        return out;
    }

    /**
     * Used for the SAVE and BACK hit positions and for the bound of the name-focus area in
     * method_25402.
     */
    private int saveWidth() {
        return 52;
    }

    /**
     * Rebuilds every Hit from the current state. The renderers select hits by these exact values:
     * y 4 for the header buttons, height 13 right of the rail for the side panel, and a y at or
     * below the footer top with a non-empty label for the tool buttons.
     */
    private void layout() {
        hits.clear();
        updateOrigins();

        hits.add(new Hit(field_22789 - saveWidth() - 8, 4, saveWidth(), 15, "SAVE", true, this::save));
        hits.add(new Hit(field_22789 - saveWidth() - 48, 4, 36, 15, "BACK", true, this::method_25419));

        // This walk must match renderRail step for step (same start, ROW per signal, GROUP_ROW per
        // group header), or clickable rows drift away from the drawn ones. Only rows wholly inside
        // the rail's view get a hit.
        int railRowAt = HEADER + 6 - railScroll;
        for (Object entry : railEntries()) {
            if (entry instanceof Signal signal) {
                if (railRowAt >= HEADER && railRowAt + ROW <= field_22790 - FOOTER) {
                    hits.add(new Hit(6, railRowAt, RAIL - 12, ROW, signal.label, true, () -> {
                        editing = signal;
                        notice = "";
                    }));
                }
                railRowAt += ROW;
            } else {
                railRowAt += GROUP_ROW;
            }
        }

        // This brushY equals renderSide's HEADER+10+PREVIEW+10, which is 106 with these constants,
        // so the buttons sit level with the "brush" label.
        int sx = field_22789 - SIDE + 8;
        int brushY = HEADER + 6 + PREVIEW + 14;
        // Each button is disabled at its end of the range 1 to 16, the same range the bracket keys
        // keep.
        hits.add(new Hit(sx + 47, brushY + 12, 13, 13, "b-", brush > 1, () -> brush--));
        hits.add(new Hit(sx + 62, brushY + 12, 13, 13, "b+", brush < 16, () -> brush++));

        int copyY = brushY + 32;
        // The layer options exist only for non-base layers, so on the base they can be neither
        // drawn nor clicked.
        if (editing != Signal.BASE) {
            hits.add(new Hit(sx, copyY, SIDE - 16, 13, "full frame", true,
                    () -> pet.setFullFrame(editing, !pet.isFullFrame(editing))));
            hits.add(new Hit(sx, copyY + 17, SIDE - 16, 13, "copy base in", true, this::copyBase));
        }

        int footY = field_22790 - FOOTER;
        // Four tool buttons at 37-pixel steps leave tx at 8 + 4*37 = 156, so the swatches start at
        // 168. renderFooter computes the same 168 when it draws them.
        int tx = 8;
        for (Tool t : Tool.values()) {
            hits.add(new Hit(tx, footY + 6, 34, 12, t.label, true, () -> tool = t));
            tx += 37;
        }
        int sw = tx + 12;
        for (int i = 0; i < SWATCHES.length; i++) {
            final int value = SWATCHES[i];
            // Swatch hits have empty labels, which renderFooter uses to skip them when drawing
            // buttons. There are twelve per row, ten pixels apart, so index 13 lands in the second
            // row, second column.
            hits.add(new Hit(sw + (i % 12) * 10, footY + 4 + (i / 12) * 10, 9, 9, "", true, () -> {
                colour = value;
                tool = Tool.PENCIL;
            }));
        }
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double hAmount, double vAmount) {
        if (mouseX < RAIL) {
            int content = Signal.values().length * ROW + Signal.Group.values().length * GROUP_ROW;
            int view = field_22790 - HEADER - FOOTER - 12;
            railScroll = Math.clamp(railScroll - (int) (vAmount * GROUP_ROW), 0, Math.max(0, content - view));
            return true;
        }
        if (overCanvas(mouseX, mouseY)) {
            // Integer zoom steps between 1x and 16x; the pan scales along with it.
            int previous = zoom;
            // signum makes each wheel event one zoom step, whatever its size.
            zoom = Math.clamp(zoom + (int) Math.signum(vAmount), 1, 16);
            if (zoom != previous) {
                // Scaling the pan with the zoom keeps roughly the same part of the canvas near the
                // middle, within integer division: panX 10 at a change from zoom 4 to zoom 5
                // becomes 10*5/4 = 12.
                panX = panX * zoom / previous;
                panY = panY * zoom / previous;
                updateOrigins();
            }
            return true;
        }
        return super.method_25401(mouseX, mouseY, hAmount, vAmount);
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int button = click.method_74245();
        layout();

        // The header area left of the buttons focuses the name; its bound, width - 104, stops just
        // short of BACK at width - 100.
        if (mouseY < HEADER && mouseX < field_22789 - saveWidth() - 52) {
            namingFocused = true;
            return true;
        }
        namingFocused = false;

        // The first enabled matching hit wins and takes the click, even when the canvas lies beneath
        // it.
        for (Hit hit : hits) {
            if (hit.enabled() && hit.contains(mouseX, mouseY)) {
                hit.action().run();
                return true;
            }
        }

        // Button 2 starts a pan only inside the canvas area, even where no canvas pixel lies.
        if (button == 2 && overCanvas(mouseX, mouseY)) {
            panning = true;
            return true;
        }
        // Floor rather than an int cast: a cursor half a cell left of the canvas gives -0.5, which
        // a cast would truncate to column 0 and paint. Floor gives -1, so the click falls through,
        // as does one on canvas hidden under the panels.
        int px = (int) Math.floor((mouseX - originX) / zoom);
        int py = (int) Math.floor((mouseY - originY) / zoom);
        if (!overCanvas(mouseX, mouseY) || px < 0 || py < 0 || px >= pet.cellWidth() || py >= pet.cellHeight()) {
            return super.method_25402(click, doubled);
        }
        // The snapshot is taken before any pixel changes. Resetting lastPixelX keeps this stroke
        // from joining the end of the previous one.
        pushUndo();
        lastPixelX = -1;
        painting = true;
        if (button == 1) {
            // Right button erases without changing the selected tool.
            Tool held = tool;
            tool = Tool.ERASER;
            strokeTo(px, py);
            tool = held;
        } else {
            strokeTo(px, py);
        }
        return true;
    }

    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (panning) {
            // Any fraction in dx and dy is dropped by the cast.
            panX += (int) dx;
            panY += (int) dy;
            updateOrigins();
            return true;
        }
        if (painting) {
            int px = (int) Math.floor((click.comp_4798() - originX) / zoom);
            int py = (int) Math.floor((click.comp_4799() - originY) / zoom);
            if (click.method_74245() == 1) {
                Tool held = tool;
                tool = Tool.ERASER;
                strokeTo(px, py);
                tool = held;
            } else {
                strokeTo(px, py);
            }
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        panning = false;
        painting = false;
        lastPixelX = -1;
        lastPixelY = -1;
        return super.method_25406(click);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        // Characters are added only while the name field has focus, the name is under 24
        // characters and method_74227 returns true; each one marks the pet dirty.
        if (namingFocused && nameBuffer.length() < 24 && input.method_74227()) {
            nameBuffer = nameBuffer + input.method_74226();
            dirty = true;
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        if (namingFocused) {
            // Backspace on an empty name falls through to the shortcut checks below.
            if (key == GLFW.GLFW_KEY_BACKSPACE && !nameBuffer.isEmpty()) {
                nameBuffer = nameBuffer.substring(0, nameBuffer.length() - 1);
                return true;
            }
            // Enter and Escape only leave the field; an Escape consumed here never reaches super.
            if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_ESCAPE) {
                namingFocused = false;
                return true;
            }
        }
        // Ctrl shortcuts are checked before the single-letter tool keys, and they work whether or
        // not the name field has focus. The tool keys don't act while it has.
        boolean ctrl = (input.comp_4797() & GLFW.GLFW_MOD_CONTROL) != 0;
        if (ctrl && key == GLFW.GLFW_KEY_Z) {
            popUndo();
            return true;
        }
        if (ctrl && key == GLFW.GLFW_KEY_S) {
            save();
            return true;
        }
        if (namingFocused) {
            return super.method_25404(input);
        }
        switch (key) {
            case GLFW.GLFW_KEY_B -> tool = Tool.PENCIL;
            case GLFW.GLFW_KEY_E -> tool = Tool.ERASER;
            case GLFW.GLFW_KEY_G -> tool = Tool.FILL;
            case GLFW.GLFW_KEY_I -> tool = Tool.PICK;
            // The bracket keys keep the brush between 1 and 16, like the side buttons.
            case GLFW.GLFW_KEY_LEFT_BRACKET -> brush = Math.max(1, brush - 1);
            case GLFW.GLFW_KEY_RIGHT_BRACKET -> brush = Math.min(16, brush + 1);
            default -> {
                // Unmatched keys return super's result; every matched branch consumes the key.
                return super.method_25404(input);
            }
        }
        return true;
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        layout();
        graphics.method_25294(0, 0, field_22789, field_22790, Ink.SURFACE);
        renderCanvas(graphics, mouseX, mouseY);
        renderSide(graphics, mouseX, mouseY);
        renderRail(graphics, mouseX, mouseY);
        renderHeader(graphics, mouseX, mouseY);
        renderFooter(graphics, mouseX, mouseY);
    }

    private void renderHeader(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_25294(0, 0, field_22789, HEADER, Ink.PANEL);
        graphics.method_25294(0, HEADER - 1, field_22789, HEADER, Ink.LINE);
        graphics.method_25294(0, 0, field_22789, 1, Ink.ACCENT);

        graphics.method_51433(field_22793, "DESKMATE", 8, 7, Ink.TEXT_DIM, false);
        graphics.method_51433(field_22793, "/", 62, 7, Ink.TEXT_FAINT, false);
        String shown = nameBuffer.isEmpty() ? "untitled" : nameBuffer;
        int nameX = 72;
        graphics.method_51433(field_22793, shown, nameX, 7,
                namingFocused ? Ink.ACCENT : Ink.TEXT, false);
        if (namingFocused) {
            int caretX = nameX + field_22793.method_1727(shown) + 1;
            graphics.method_25294(caretX, 6, caretX + 1, 15, Ink.ACCENT);
        }
        // Underline of the name field, accented while it has focus.
        graphics.method_25294(nameX, 16, nameX + Math.max(40, field_22793.method_1727(shown)), 17,
                namingFocused ? Ink.ACCENT : Ink.LINE);

        // The dot left of the name marks unsaved changes.
        if (dirty) {
            graphics.method_25294(nameX - 8, 9, nameX - 5, 12, Ink.ACCENT);
        }

        for (Hit hit : hits) {
            // Header buttons are the hits at y 4; SAVE gets the accent plate and dark text.
            if (hit.y() != 4) {
                continue;
            }
            boolean hovered = hit.contains(mouseX, mouseY);
            boolean primary = hit.label().equals("SAVE");
            int plate = primary ? (hovered ? 0xFFD9604B : Ink.ACCENT)
                    : (hovered ? Ink.RAISED : Ink.PANEL);
            int edge = primary ? plate : (hovered ? Ink.LINE_BRIGHT : Ink.LINE);
            Ink.plate(graphics, hit.x(), hit.y(), hit.width(), hit.height(), plate, edge);
            int lw = field_22793.method_1727(hit.label());
            graphics.method_51433(field_22793, hit.label(),
                    hit.x() + (hit.width() - lw) / 2, hit.y() + 4,
                    primary ? 0xFF16181B : (hovered ? Ink.TEXT : Ink.TEXT_DIM), false);
        }
    }

    private void renderRail(class_332 graphics, int mouseX, int mouseY) {
        // The rail's drawing is bracketed by method_44379 and method_44380 with the rail's own
        // bounds, as the canvas is with its area.
        graphics.method_25294(0, HEADER, RAIL, field_22790 - FOOTER, Ink.PANEL);
        graphics.method_25294(RAIL - 1, HEADER, RAIL, field_22790 - FOOTER, Ink.LINE);
        graphics.method_44379(0, HEADER, RAIL, field_22790 - FOOTER);

        // Rows must advance exactly as in layout, so the drawn rows line up with the clickable
        // ones.
        int rowAt = HEADER + 6 - railScroll;
        for (Object entry : railEntries()) {
            if (entry instanceof Signal.Group group) {
                // Group labels are shown in upper case and take no hit.
                graphics.method_51433(field_22793, group.label.toUpperCase(), 6, rowAt + 3, Ink.TEXT_FAINT, false);
                rowAt += GROUP_ROW;
                continue;
            }
            Signal signal = (Signal) entry;
            boolean active = signal == editing;
            if (active) {
                graphics.method_25294(0, rowAt, RAIL - 1, rowAt + ROW, Ink.RAISED);
                graphics.method_25294(0, rowAt, 2, rowAt + ROW, Ink.ACCENT);
            }
            graphics.method_51433(field_22793, signal.label, 12, rowAt + 1,
                    active ? Ink.TEXT : Ink.TEXT_DIM, false);
            // A dot marks layers that hold art, accented when they replace the base.
            if (pet.layerHasContent(signal)) {
                int dot = pet.isFullFrame(signal) ? Ink.ACCENT : (active ? Ink.TEXT : Ink.TEXT_FAINT);
                graphics.method_25294(RAIL - 9, rowAt + 3, RAIL - 6, rowAt + 6, dot);
            }
            rowAt += ROW;
        }
        graphics.method_44380();
    }

    private void renderCanvas(class_332 graphics, int mouseX, int mouseY) {
        // w and h are the canvas size in screen pixels at the current zoom.
        int w = pet.cellWidth() * zoom;
        int h = pet.cellHeight() * zoom;

        graphics.method_44379(RAIL, HEADER, field_22789 - SIDE, field_22790 - FOOTER);
        // Checkerboard behind the layer shows where it is transparent.
        Ink.checker(graphics, originX, originY, w, h, Math.max(4, zoom));

        // A faint base shows under layers that are drawn over it.
        if (editing != Signal.BASE && !pet.isFullFrame(editing)) {
            layer(graphics, Signal.BASE, originX, originY, zoom, 0x40FFFFFF);
        }
        layer(graphics, editing, originX, originY, zoom, 0xFFFFFFFF);

        // At zoom 6 and above, a faint line is drawn every 8 canvas pixels; there is none at 0 or
        // at the far edge.
        if (zoom >= 6) {
            for (int gx = 8; gx < pet.cellWidth(); gx += 8) {
                graphics.method_25294(originX + gx * zoom, originY, originX + gx * zoom + 1,
                        originY + h, 0x22FFFFFF);
            }
            for (int gy = 8; gy < pet.cellHeight(); gy += 8) {
                graphics.method_25294(originX, originY + gy * zoom, originX + w,
                        originY + gy * zoom + 1, 0x22FFFFFF);
            }
        }
        Ink.rule(graphics, originX - 1, originY - 1, w + 2, h + 2, Ink.LINE_BRIGHT);

        // Uses the same floor mapping as a click, so the outline marks the pixel a click would
        // paint.
        int px = (int) Math.floor((mouseX - originX) / (double) zoom);
        int py = (int) Math.floor((mouseY - originY) / (double) zoom);
        if (px >= 0 && py >= 0 && px < pet.cellWidth() && py < pet.cellHeight()) {
            // Only pencil and eraser outline the full brush footprint.
            boolean round = tool == Tool.PENCIL || tool == Tool.ERASER;
            // Fill and pick outline only the single cell under the cursor.
            int lo = round ? brushLow() : 0;
            int hi = round ? brushHigh() : 0;
            Ink.rule(graphics, originX + (px + lo) * zoom, originY + (py + lo) * zoom,
                    (hi - lo + 1) * zoom, (hi - lo + 1) * zoom, Ink.ACCENT);
            // The cursor's canvas coordinates are drawn under the canvas, only while the cursor is
            // on the cell.
            graphics.method_51433(field_22793, px + "," + py,
                    originX, originY + h + 5, Ink.TEXT_FAINT, false);
        }
        graphics.method_44380();
    }

    private void layer(class_332 graphics, Signal signal, int x, int y, int scale, int tint) {
        // Draws one signal layer of the pet through PetRenderer.cell at the given scale and tint,
        // using the pet's uploaded() value.
        PetRenderer.cell(graphics, pet, pet.uploaded(), signal, x, y, scale, tint);
    }

    private void renderSide(class_332 graphics, int mouseX, int mouseY) {
        // The preview draws the base unless the edited layer is full frame, then the edited layer
        // on top; while the base is edited, only the base is drawn, once.
        int sx = field_22789 - SIDE + 8;
        int py = HEADER + 10;

        Ink.checker(graphics, sx, py, PREVIEW, PREVIEW, 4);
        boolean fullFrame = editing != Signal.BASE && pet.isFullFrame(editing);
        if (!fullFrame) {
            PetRenderer.cellSized(graphics, pet, pet.uploaded(),
                    Signal.BASE, sx, py, PREVIEW, PREVIEW, 0xFFFFFFFF);
        }
        if (editing != Signal.BASE) {
            PetRenderer.cellSized(graphics, pet, pet.uploaded(),
                    editing, sx, py, PREVIEW, PREVIEW, 0xFFFFFFFF);
        }
        Ink.rule(graphics, sx - 1, py - 1, PREVIEW + 2, PREVIEW + 2, Ink.LINE);

        int brushY = py + PREVIEW + 10;
        graphics.method_51433(field_22793, "brush", sx, brushY + 16, Ink.TEXT_DIM, false);
        String brushLabel = String.valueOf(brush);
        graphics.method_51433(field_22793, brushLabel, sx + 34, brushY + 16, Ink.TEXT, false);

        for (Hit hit : hits) {
            // Selects the side buttons by height 13 and by position right of the canvas area.
            // Disabled buttons get faint text and never show hover.
            if (hit.height() != 13 || hit.y() < HEADER || hit.x() < field_22789 - SIDE) {
                continue;
            }
            boolean hovered = hit.enabled() && hit.contains(mouseX, mouseY);
            // The full frame button shows a tick and an accent edge while the edited layer is full
            // frame.
            boolean checked = hit.label().equals("full frame") && pet.isFullFrame(editing);
            int plate = checked ? Ink.RAISED : Ink.PANEL;
            int edge = checked ? Ink.ACCENT : (hovered ? Ink.LINE_BRIGHT : Ink.LINE);
            Ink.plate(graphics, hit.x(), hit.y(), hit.width(), hit.height(), plate, edge);
            if (checked) {
                Ink.tick(graphics, hit.x() + hit.width() - 10, hit.y() + 4, Ink.ACCENT);
            }
            // The brush buttons show "+" and "-" in place of their hit labels.
            String text = switch (hit.label()) {
                case "b+" -> "+";
                case "b-" -> "-";
                default -> hit.label();
            };
            // Narrow buttons centre their text; wider ones inset it.
            int tx = hit.width() < 20 ? (hit.width() - field_22793.method_1727(text)) / 2 : 5;
            graphics.method_51433(field_22793, text, hit.x() + tx, hit.y() + 3,
                    !hit.enabled() ? Ink.TEXT_FAINT : (checked ? Ink.TEXT : (hovered ? Ink.TEXT_DIM : Ink.TEXT_FAINT)),
                    false);
        }

        // Says how the layer being edited combines with the base.
        String hint = editing == Signal.BASE ? "what always shows"
                : pet.isFullFrame(editing) ? "replaces base" : "drawn over base";
        graphics.method_51433(field_22793, hint, sx, py + PREVIEW + 5, Ink.TEXT_FAINT, false);
    }

    private void renderFooter(class_332 graphics, int mouseX, int mouseY) {
        int top = field_22790 - FOOTER;
        graphics.method_25294(0, top, field_22789, field_22790, Ink.PANEL);
        graphics.method_25294(0, top, field_22789, top + 1, Ink.LINE);

        for (Hit hit : hits) {
            // Skips the header, side and rail hits by position and the swatch hits by their empty
            // labels, leaving the tool buttons.
            if (hit.y() < top || hit.label().isEmpty()) {
                continue;
            }
            boolean active = hit.label().equals(tool.label);
            boolean hovered = hit.contains(mouseX, mouseY);
            int plate = active ? Ink.RAISED : Ink.PANEL;
            int edge = active ? Ink.ACCENT : (hovered ? Ink.LINE_BRIGHT : Ink.LINE);
            Ink.plate(graphics, hit.x(), hit.y(), hit.width(), hit.height(), plate, edge);
            int lw = field_22793.method_1727(hit.label());
            graphics.method_51433(field_22793, hit.label(), hit.x() + (hit.width() - lw) / 2, hit.y() + 3,
                    active ? Ink.TEXT : Ink.TEXT_DIM, false);
        }

        // 8 + 4*37 + 12 = 168, the same start that layout gives the swatch hits.
        int sw = 8 + Tool.values().length * 37 + 12;
        for (int i = 0; i < SWATCHES.length; i++) {
            int x = sw + (i % 12) * 10;
            int y = top + 4 + (i / 12) * 10;
            graphics.method_25294(x, y, x + 9, y + 9, SWATCHES[i]);
            // The ring appears only on an exact ARGB match, so a picked colour outside the palette
            // rings no swatch.
            if (SWATCHES[i] == colour) {
                Ink.rule(graphics, x - 1, y - 1, 11, 11, Ink.ACCENT);
            }
        }

        // 120 is twelve swatches at ten pixels each; the box showing the current colour follows
        // after a 14-pixel gap.
        int ix = sw + 120 + 14;
        graphics.method_25294(ix, top + 4, ix + 18, top + 22, colour);
        Ink.rule(graphics, ix - 1, top + 3, 20, 20, Ink.LINE_BRIGHT);
        // The key hints show until a notice replaces them.
        String hint = notice.isEmpty() ? "b pencil   e eraser   g fill   i pick   [ ] brush   ctrl+z undo"
                : notice;
        graphics.method_51433(field_22793, hint, ix + 28, top + 8,
                notice.isEmpty() ? Ink.TEXT_FAINT : Ink.ACCENT, false);

        // The zoom level is drawn at the right end of the footer, e.g. "5x".
        graphics.method_51433(field_22793, zoom + "x", field_22789 - 24, top + 8, Ink.TEXT_FAINT, false);
    }
}
