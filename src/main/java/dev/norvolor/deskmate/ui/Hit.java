package dev.norvolor.deskmate.ui;

/**
 * A clickable box on a screen: its bounds, its label, whether it takes
 * clicks, and what a click does.
 */
record Hit(int x, int y, int width, int height, String label, boolean enabled, Runnable action) {

    /** Left and top edges are inside, right and bottom edges outside. */
    boolean contains(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }
}
