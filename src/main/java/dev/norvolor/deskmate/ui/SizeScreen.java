/*
 * Shows a centred panel of four canvas-size cards plus a cancel link, and passes the size of the
 * clicked card to the supplied callback. layout() recomputes the panel position and the Hit list
 * on every click and frame, so the panel stays centred after a resize. The screen does not change
 * screens after a pick; the callback decides what happens next, while cancel and closing return to
 * the parent.
 */
package dev.norvolor.deskmate.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Asks for the canvas size before a new pet is drawn and hands the choice
 * to the callback.
 */
public class SizeScreen extends class_437 {

    /**
     * Size in pixels per side, the card's label, and the hint line drawn under it.
     */
    private record Choice(int size, String title, String note) {}

    /**
     * Card titles must parse as integers, because the render pass reads the size back from each
     * hit's label.
     */
    private static final Choice[] CHOICES = {
            new Choice(16, "16", "one block. chunky, fastest to draw"),
            new Choice(32, "32", "room for a face. quick to fill"),
            new Choice(64, "64", "shading and small details fit here"),
            new Choice(128, "128", "what the built-in ones use. slow going"),
    };

    private static final int CARD_WIDTH = 132;
    private static final int CARD_HEIGHT = 34;
    /**
     * Leaves a 12-pixel margin on each side of the 132-pixel cards.
     */
    private static final int PANEL_WIDTH = CARD_WIDTH + 24;

    private final class_437 parent;
    /**
     * Receives the chosen side length; this screen stays open unless the callback switches
     * screens.
     */
    private final IntConsumer onPick;
    private final List<Hit> hits = new ArrayList<>();

    private int panelX;
    private int panelY;
    private int panelHeight;

    public SizeScreen(class_437 parent, IntConsumer onPick) {
        super(class_2561.method_43470("Canvas size"));
        this.parent = parent;
        this.onPick = onPick;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    private void layout() {
        hits.clear();
        // 30 pixels of heading, four cards at 40 pixels each, then room for the cancel link: 34 +
        // 160 + 16 = 210.
        panelHeight = 34 + CHOICES.length * (CARD_HEIGHT + 6) + 16;
        panelX = (field_22789 - PANEL_WIDTH) / 2;
        panelY = (field_22790 - panelHeight) / 2;

        // Cards start 30 pixels below the panel top and step by CARD_HEIGHT + 6 = 40; the cancel
        // link follows the last card at panelY + 190.
        int y = panelY + 30;
        for (Choice choice : CHOICES) {
            hits.add(new Hit(panelX + 12, y, CARD_WIDTH, CARD_HEIGHT, choice.title(),
                    true, () -> onPick.accept(choice.size())));
            y += CARD_HEIGHT + 6;
        }
        hits.add(new Hit(panelX + 12, y, CARD_WIDTH, 13, "cancel", true, this::method_25419));
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        layout();
        for (Hit hit : hits) {
            // No enabled check is made, since every hit here is created enabled.
            if (hit.contains(click.comp_4798(), click.comp_4799())) {
                hit.action().run();
                return true;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        layout();
        g.method_25294(0, 0, field_22789, field_22790, 0xC0101215);

        Ink.plate(g, panelX, panelY, PANEL_WIDTH, panelHeight, Ink.PANEL, Ink.LINE);
        g.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + 1, Ink.ACCENT);
        g.method_51433(field_22793, "HOW BIG", panelX + 12, panelY + 12, Ink.TEXT, false);

        for (Hit hit : hits) {
            boolean hovered = hit.contains(mouseX, mouseY);
            // The 13-pixel-high hit is the cancel link, drawn as plain text.
            if (hit.height() == 13) {
                g.method_51433(field_22793, hit.label(), hit.x(), hit.y() + 3,
                        hovered ? Ink.ACCENT : Ink.TEXT_FAINT, false);
                continue;
            }

            Ink.plate(g, hit.x(), hit.y(), hit.width(), hit.height(), Ink.RAISED, hovered ? Ink.ACCENT : Ink.LINE);
            int size = Integer.parseInt(hit.label());
            // Checker preview, capped at 24 pixels.
            int preview = Math.min(24, size);
            int previewX = hit.x() + hit.width() - preview - 8;
            int previewY = hit.y() + (hit.height() - preview) / 2;
            Ink.checker(g, previewX, previewY, preview, preview, 4);
            Ink.rule(g, previewX - 1, previewY - 1, preview + 2, preview + 2,
                    hovered ? Ink.ACCENT : Ink.LINE_BRIGHT);

            g.method_51433(field_22793, size + " x " + size, hit.x() + 8, hit.y() + 8,
                    hovered ? Ink.TEXT : Ink.TEXT_DIM, false);
            // Recovers the card's index from its y position: the third card at panelY + 110 gives
            // 80 / 40 = 2.
            Choice choice = CHOICES[(hit.y() - panelY - 30) / (CARD_HEIGHT + 6)];
            g.method_51433(field_22793, choice.note(), hit.x() + 8, hit.y() + 20, Ink.TEXT_FAINT, false);
        }
    }

}
