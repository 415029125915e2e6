package dev.norvolor.deskmate.pet;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * A pet is a flipbook: one frame per {@link Signal}, laid out as a
 * 6-column sheet. The base frame is what the creature looks like sitting still;
 * every other cell belongs to one signal.
 */
public final class Pet {

	public static final int DEFAULT_CELL = 32;
	public static final int COLUMNS = 6;

	private final String name;
	private String author;

	/** Width of one cell in the sheet, in pixels. */
	private final int cellWidth;
	/** Height of one cell in the sheet, in pixels. */
	private final int cellHeight;

	/**
	 * One ARGB grid per signal. Edits land here and are copied into the
	 * texture on the next {@link #uploaded()}.
	 */
	private final int[][] layers;
	/** Whether each layer has any opaque pixel, cached. */
	private final boolean[] contentKnown;
	private final boolean[] contentPresent;
	/**
	 * Whether a signal shows the whole pet instead of drawing over the base.
	 * The base never does.
	 */
	private final boolean[] fullFrame;

	private final class_2960 textureId;
	private class_1043 texture;
	private boolean dirty = true;

	public Pet(String name, String author, int cellWidth, int cellHeight) {
		this.name = name;
		this.author = author;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		this.layers = new int[Signal.values().length][cellWidth * cellHeight];
		this.contentKnown = new boolean[Signal.values().length];
		this.contentPresent = new boolean[Signal.values().length];
		this.fullFrame = new boolean[Signal.values().length];
		this.textureId = class_2960.method_60655("deskmate", "pet/" + slug(name));
	}

	/**
	 * Reduces a free-form name to a texture-safe segment.
	 * Only [a-z0-9_] is kept, spaces and dashes become underscores, and
	 * anything else is dropped.
	 */
	public static String slug(String raw) {
		StringBuilder out = new StringBuilder();
		for (char c : raw.toLowerCase(Locale.ROOT).toCharArray()) {
			if (c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_') {
				out.append(c);
			} else if (c == ' ' || c == '-') {
				out.append('_');
			}
		}
		return out.isEmpty() ? "unnamed" : out.toString();
	}

	public String name() {
		return name;
	}

	public String author() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int cellWidth() {
		return cellWidth;
	}

	public int cellHeight() {
		return cellHeight;
	}

	/** Rows needed for the current signal list at six across. */
	public int rows() {
		return (Signal.values().length + COLUMNS - 1) / COLUMNS;
	}

	public int sheetWidth() {
		return COLUMNS * cellWidth;
	}

	public int sheetHeight() {
		return rows() * cellHeight;
	}

	public int columnOf(Signal signal) {
		return signal.ordinal() % COLUMNS;
	}

	public int rowOf(Signal signal) {
		return signal.ordinal() / COLUMNS;
	}

	public int[] layer(Signal signal) {
		return layers[signal.ordinal()];
	}

	public int pixel(Signal signal, int x, int y) {
		if (x < 0 || y < 0 || x >= cellWidth || y >= cellHeight) {
			return 0;
		}
		return layers[signal.ordinal()][x + y * cellWidth];
	}

	public void setPixel(Signal signal, int x, int y, int argb) {
		if (x < 0 || y < 0 || x >= cellWidth || y >= cellHeight) {
			return;
		}
		layers[signal.ordinal()][x + y * cellWidth] = argb;
		// Any opaque pixel means the cell now carries art. A transparent one
		// may have cleared the last of it, so the cache is rescanned lazily.
		if (argb >>> 24 != 0) {
			contentKnown[signal.ordinal()] = true;
			contentPresent[signal.ordinal()] = true;
		} else {
			contentKnown[signal.ordinal()] = false;
		}
		markDirty();
	}

	public void replaceLayer(Signal signal, int[] pixels) {
		System.arraycopy(pixels, 0, layers[signal.ordinal()], 0, layers[signal.ordinal()].length);
		contentKnown[signal.ordinal()] = false;
		markDirty();
	}

	/**
	 * Whether this signal's cell has any opaque pixel.
	 */
	public boolean layerHasContent(Signal signal) {
		int index = signal.ordinal();
		if (!contentKnown[index]) {
			boolean found = false;
			for (int argb : layers[index]) {
				if (argb >>> 24 != 0) {
					found = true;
					break;
				}
			}
			contentPresent[index] = found;
			contentKnown[index] = true;
		}
		return contentPresent[index];
	}

	public boolean isFullFrame(Signal signal) {
		return fullFrame[signal.ordinal()];
	}

	public void setFullFrame(Signal signal, boolean value) {
		// The base is always "the whole pet at rest", so it is never a
		// replacement.
		fullFrame[signal.ordinal()] = signal != Signal.BASE && value;
	}

	/**
	 * The replacement frame to draw instead of the base, or null to draw the
	 * base plus overlays. Among the active full-frame signals that have
	 * content it takes the last one in signal order, which is why the clicks
	 * sit at the end of the signal list.
	 */
	public Signal replacementFor(Set<Signal> active) {
		Signal chosen = null;
		for (Signal signal : Signal.values()) {
			if (signal != Signal.BASE
					&& fullFrame[signal.ordinal()]
					&& active.contains(signal)
					&& layerHasContent(signal)) {
				chosen = signal;
			}
		}
		return chosen;
	}

	public class_2960 textureId() {
		return textureId;
	}

	public void markDirty() {
		dirty = true;
	}

	/**
	 * Registers the texture on first use, pushes pending edits to it and
	 * returns the identifier to bind.
	 */
	public class_2960 uploaded() {
		if (texture == null) {
			class_1011 image = new class_1011(sheetWidth(), sheetHeight(), true);
			texture = new class_1043(textureId::toString, image);
			class_310.method_1551().method_1531().method_4616(textureId, texture);
			dirty = true;
		}
		if (dirty) {
			class_1011 image = texture.method_4525();
			if (image != null) {
				for (Signal signal : Signal.values()) {
					int ox = columnOf(signal) * cellWidth;
					int oy = rowOf(signal) * cellHeight;
					int[] layer = layers[signal.ordinal()];
					for (int y = 0; y < cellHeight; y++) {
						for (int x = 0; x < cellWidth; x++) {
							image.method_61941(ox + x, oy + y, layer[x + y * cellWidth]);
						}
					}
				}
				texture.method_4524();
			}
			dirty = false;
		}
		return textureId;
	}

	/** Releases the GPU texture. Call when the pet is no longer shown. */
	public void discard() {
		if (texture != null) {
			class_310.method_1551().method_1531().method_4615(textureId);
			texture.close();
			texture = null;
		}
	}
}
