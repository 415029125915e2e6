package dev.norvolor.deskmate.hud;

import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.Signal;

import java.util.Set;

import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_332;

/**
 * Draws one pet on the HUD: the base cell (or the cell replacing it), with
 * the active overlay cells layered on top.
 */
public final class PetRenderer {

	private PetRenderer() {
	}

	/**
	 * @param x,y top-left corner in GUI-scaled pixels
	 * @param scale positive integer pixel multiplier
	 */
	public static void draw(
			class_332 context,
			Pet pet,
			int x,
			int y,
			int scale,
			int opacityPercent,
			Set<Signal> active) {
		class_2960 texture = pet.uploaded();
		// Converts percent to an 8-bit alpha: 100 gives 255, and 50 gives 127.5, which rounds to
		// 128.
		int alpha = Math.clamp(Math.round(opacityPercent * 2.55f), 0, 255);
		// The low 24 bits are white and alpha sits in the top byte, so the tint changes only
		// opacity.
		int tint = (alpha << 24) | 0x00FFFFFF;

		// The base, or the full-frame cell replacing it, always draws first.
		Signal replacement = pet.replacementFor(active);
		cell(context, pet, texture, replacement == null ? Signal.BASE : replacement, x, y, scale, tint);

		// Other active cells with content layer on top. Full-frame cells are
		// skipped: they stand in for the base rather than overlay it.
		for (Signal signal : Signal.values()) {
			// Overlays stack in Signal.values() order, so reordering the enum changes which
			// overlay lands on top.
			if (signal != Signal.BASE && signal != replacement && !pet.isFullFrame(signal) && active.contains(signal)
					&& pet.layerHasContent(signal)) {
				cell(context, pet, texture, signal, x, y, scale, tint);
			}
		}
	}

	/** Draw one cell at an integer multiple of its size. */
	public static void cell(
			class_332 context,
			Pet pet,
			class_2960 texture,
			Signal signal,
			int x,
			int y,
			int scale,
			int tint) {
		cellSized(context, pet, texture, signal, x, y, pet.cellWidth() * scale, pet.cellHeight() * scale, tint);
	}

	/**
	 * Draw one cell into an explicit pixel size.
	 */
	public static void cellSized(
			class_332 context,
			Pet pet,
			class_2960 texture,
			Signal signal,
			int x,
			int y,
			int drawWidth,
			int drawHeight,
			int tint) {
		int cellW = pet.cellWidth();
		int cellH = pet.cellHeight();
		// The source corner is column and row times the cell size. The cellW x cellH region is
		// stretched to drawWidth x drawHeight.
		context.method_25293(
				class_10799.field_56883,
				texture,
				x,
				y,
				pet.columnOf(signal) * cellW,
				pet.rowOf(signal) * cellH,
				drawWidth,
				drawHeight,
				cellW,
				cellH,
				pet.sheetWidth(),
				pet.sheetHeight(),
				tint);
	}
}
