/*
 * Keeps the in-memory list of pets and moves them to and from PNG sheets in the config folder.
 * reload releases each loaded pet's texture, empties the list and rebuilds it file by file through
 * read, which takes the geometry and cell order from PetSheet metadata or falls back to the
 * defaults. save writes a pet back in the standard layout, and adopt swaps an in-memory pet in by
 * name. LOADED is the only shared state.
 */
package dev.norvolor.deskmate.pet;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The set of pets currently available, read from a folder of PNGs in the
 * config directory.
 */
public final class PetLibrary {

	private static final Logger LOG = LoggerFactory.getLogger("deskmate");

	/**
	 * all() returns this list itself, so callers holding it see every later reload and adopt.
	 */
	private static final List<Pet> LOADED = new ArrayList<>();

	private PetLibrary() {
	}

	public static Path directory() {
		Path dir = FabricLoader.getInstance().getConfigDir().resolve("deskmate").resolve("pets");
		try {
			// A failure here is only logged and the path is still returned; reload then logs its
			// own error when listing fails.
			Files.createDirectories(dir);
		} catch (IOException e) {
			LOG.error("could not create {}", dir, e);
		}
		return dir;
	}

	public static List<Pet> all() {
		return LOADED;
	}

	public static Pet byName(String name) {
		// Exact, case-sensitive match on the first pet with that name, or null.
		for (Pet pet : LOADED) {
			if (pet.name().equals(name)) {
				return pet;
			}
		}
		return null;
	}

	public static void reload() {
		for (Pet pet : LOADED) {
			// Textures are released before the list is cleared, because nothing else references
			// the old pets after this.
			pet.discard();
		}
		LOADED.clear();

		Path dir = directory();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.png")) {
			for (Path file : files) {
				try {
					Pet pet = read(file);
					if (pet != null) {
						LOADED.add(pet);
					}
				} catch (IOException e) {
					// A bad file costs only itself; the rest of the folder still loads.
					LOG.warn("skipping {}: {}", file.getFileName(), e.getMessage());
				}
			}
		} catch (IOException e) {
			LOG.error("could not list {}", dir, e);
		}
	}

	private static Pet read(Path file) throws IOException {
		byte[] bytes = Files.readAllBytes(file);
		// Null metadata means a plain PNG, read as 32 by 32 cells, six across, in Signal
		// declaration order.
		PetSheet.Meta meta = PetSheet.readMeta(bytes);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
		if (image == null) {
			throw new IOException("not a readable png");
		}

		// "Fox.png" becomes "Fox"; only a lowercase ".png" suffix is stripped.
		String fallbackName = file.getFileName().toString().replaceFirst("\\.png$", "");
		int cellWidth = meta != null ? meta.cellWidth() : Pet.DEFAULT_CELL;
		int cellHeight = meta != null ? meta.cellHeight() : Pet.DEFAULT_CELL;
		int columns = meta != null ? meta.columns() : Pet.COLUMNS;
		if (cellWidth <= 0 || cellHeight <= 0 || columns <= 0
				|| cellWidth > image.getWidth() || cellHeight > image.getHeight()) {
			throw new IOException("cell geometry does not fit the sheet");
		}
		List<String> order = meta != null && meta.order() != null
			? meta.order()
			: PetSheet.defaultOrder();

		Pet pet = new Pet(
			meta != null && meta.name() != null ? meta.name() : fallbackName,
			meta != null && meta.author() != null ? meta.author() : "unknown",
			cellWidth,
			cellHeight
		);

		if (meta != null && meta.fullFrames() != null) {
			for (String id : meta.fullFrames()) {
				Signal signal = Signal.byId(id);
				if (signal != null) {
					pet.setFullFrame(signal, true);
				}
			}
		}

		// Each cell's signal comes from the stored order. Unknown ids and cells
		// outside the image are skipped, and signals the sheet never defined
		// stay empty.
		for (int index = 0; index < order.size(); index++) {
			Signal signal = Signal.byId(order.get(index));
			if (signal == null) {
				continue;
			}
			// Cell index 7 with six columns lands at column 1, row 1. The long math keeps large
			// geometry from overflowing before the bounds check.
			long ox = (long) (index % columns) * cellWidth;
			long oy = (long) (index / columns) * cellHeight;
			if (ox + cellWidth > image.getWidth() || oy + cellHeight > image.getHeight()) {
				continue;
			}
			int[] pixels = new int[cellWidth * cellHeight];
			image.getRGB((int) ox, (int) oy, cellWidth, cellHeight, pixels, 0, cellWidth);
			pet.replaceLayer(signal, pixels);
		}
		return pet;
	}

	/**
	 * Adds an in-memory pet, replacing and discarding any loaded pet with the
	 * same name.
	 */
	public static void adopt(Pet pet) {
		Pet existing = byName(pet.name());
		// Adopting the same instance again is a no-op, so its live texture is not discarded.
		if (existing == pet) {
			return;
		}
		if (existing != null) {
			existing.discard();
			LOADED.remove(existing);
		}
		LOADED.add(pet);
	}

	public static Path save(Pet pet) throws IOException {
		BufferedImage image = new BufferedImage(pet.sheetWidth(), pet.sheetHeight(), BufferedImage.TYPE_INT_ARGB);
		for (Signal signal : Signal.values()) {
			int ox = pet.columnOf(signal) * pet.cellWidth();
			int oy = pet.rowOf(signal) * pet.cellHeight();
			// Cells go where Pet places them, which matches the default order written into the
			// metadata below.
			image.setRGB(ox, oy, pet.cellWidth(), pet.cellHeight(), pet.layer(signal), 0, pet.cellWidth());
		}
		List<String> fullFrames = new ArrayList<>();
		for (Signal signal : Signal.values()) {
			if (pet.isFullFrame(signal)) {
				fullFrames.add(signal.id);
			}
		}
		PetSheet.Meta meta = new PetSheet.Meta(
			PetSheet.FORMAT,
			pet.name(),
			pet.author(),
			pet.cellWidth(),
			pet.cellHeight(),
			Pet.COLUMNS,
			PetSheet.defaultOrder(),
			fullFrames
		);
		// Names that slug alike share one file, so "My Cat" and "my-cat" both write my_cat.png.
		Path target = directory().resolve(Pet.slug(pet.name()) + ".png");
		Files.write(target, PetSheet.write(image, meta));
		return target;
	}
}
