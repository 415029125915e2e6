package dev.norvolor.deskmate.ui;

import net.minecraft.class_332;

/**
 * Shared panel drawing: flat plates, single-pixel rules and one accent
 * colour, used by the mod's screens.
 */
public final class Ink {

    /**
     * Colours are ARGB. The leading FF makes each one fully opaque.
     */
    public static final int SURFACE     = 0xFF14171B;
    public static final int PANEL       = 0xFF1C2026;
    public static final int RAISED      = 0xFF232830;

    public static final int LINE        = 0xFF31373F;
    public static final int LINE_BRIGHT = 0xFF454D57;

    public static final int TEXT        = 0xFFD8D3C7;
    public static final int TEXT_DIM    = 0xFF848D98;
    public static final int TEXT_FAINT  = 0xFF5A626C;

    // Used for dragging and hovered edges.
    public static final int ACCENT      = 0xFFC8503C;

    // The two tones of the transparency checker.
    public static final int CHECK_LIGHT = 0xFF1F242A;
    public static final int CHECK_DARK  = 0xFF181C21;

    private Ink() {}

    /** One-pixel rule around a rectangle. */
    public static void rule(class_332 g, int x, int y, int width, int height, int color) {
        // Top and bottom span the full width, and the sides skip the corner pixels so none is
        // drawn twice. Width and height must be at least 2.
        g.method_25294(x, y, x + width, y + 1, color);
        g.method_25294(x, y + height - 1, x + width, y + height, color);
        g.method_25294(x, y + 1, x + 1, y + height - 1, color);
        g.method_25294(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /** A flat plate: fill, then edge. */
    public static void plate(class_332 g, int x, int y, int width, int height, int fill, int edge) {
        // The fill goes first so the edge is drawn over it.
        g.method_25294(x, y, x + width, y + height, fill);
        rule(g, x, y, width, height, edge);
    }

    /** Transparency, drawn as a two-tone checker. */
    public static void checker(class_332 g, int x, int y, int width, int height, int square) {
        for (int row = 0; row * square < height; row++) {
            for (int column = 0; column * square < width; column++) {
                int cx = x + column * square;
                int cy = y + row * square;
                // The last column and row are cut to fit, e.g. width 10 with square 4 gives
                // columns of 4, 4 and 2.
                int cw = Math.min(square, x + width - cx);
                int ch = Math.min(square, y + height - cy);
                // Neighbouring cells differ in row + column parity, which alternates the two
                // tones.
                g.method_25294(cx, cy, cx + cw, cy + ch, ((row + column) % 2 == 0) ? CHECK_LIGHT : CHECK_DARK);
            }
        }
    }

    /** A four-pixel-wide check mark. */
    public static void tick(class_332 g, int x, int y, int color) {
        // Four one-pixel-wide bars stepping down then up, five pixels tall in all.
        g.method_25294(x, y + 2, x + 1, y + 4, color);
        g.method_25294(x + 1, y + 3, x + 2, y + 5, color);
        g.method_25294(x + 2, y + 2, x + 3, y + 4, color);
        g.method_25294(x + 3, y, x + 4, y + 2, color);
    }
}
