/*
 * Checks how pet sheets are written and read back. A pet saved through the library must reload
 * with every layer and full-frame flag intact. A PNG with no deskmate text chunk loads with
 * 32-pixel cells in the default order. A sheet whose chunk is malformed or whose cells don't fit
 * is skipped, and a sheet's own order and full-frame list place its cells. Files go into the
 * booted game's pets folder and are picked up with PetLibrary.reload; the last tests cover
 * full-frame replacement after erasing and the slug rule for file names.
 */
package dev.norvolor.deskmate.pet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.norvolor.deskmate.Game;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PetTest {

	private static Path pets;

	@BeforeAll
	static void boot() throws IOException {
		Game.boot();
		pets = Game.pets(Game.DIR);
	}

	@Test
	void aSavedPetReadsBackWhole() throws IOException {
		// A non-ASCII name and author check that text survives the file round trip.
		Pet pet = new Pet("Round Trip 猫", "tester 🐱", 16, 24);
		pet.setPixel(Signal.BASE, 0, 0, 0xFF112233);
		// The far corner of a 16x24 cell, at partial alpha, checks both the last pixel and alpha
		// below opaque.
		pet.setPixel(Signal.USE, 15, 23, 0x80445566);
		pet.setFullFrame(Signal.USE, true);
		PetLibrary.save(pet);
		PetLibrary.reload();

		Pet read = PetLibrary.byName("Round Trip 猫");
		assertEquals("tester 🐱", read.author());
		assertEquals(16, read.cellWidth());
		assertEquals(24, read.cellHeight());
		for (Signal signal : Signal.values()) {
			assertArrayEquals(pet.layer(signal), read.layer(signal), signal.id);
			assertEquals(pet.isFullFrame(signal), read.isFullFrame(signal), signal.id);
		}
	}

	@Test
	void aPngWithNoChunkLoadsAs32PixelCellsInTheDefaultOrder() throws IOException {
		// Six columns and three rows of 32-pixel cells.
		BufferedImage sheet = new BufferedImage(6 * 32, 3 * 32, BufferedImage.TYPE_INT_ARGB);
		// Pixel (69, 7) is (5, 7) in the third cell of the top row, which the default order gives
		// to the night layer.
		sheet.setRGB(2 * 32 + 5, 7, 0xFFABCDEF);
		ImageIO.write(sheet, "png", pets.resolve("plain sheet.png").toFile());
		PetLibrary.reload();

		// With no chunk, the name comes from the file name without its extension.
		Pet plain = PetLibrary.byName("plain sheet");
		assertEquals(32, plain.cellWidth());
		assertEquals(32, plain.cellHeight());
		assertEquals(0xFFABCDEF, plain.pixel(Signal.NIGHT, 5, 7));
	}

	@Test
	void aPngWhoseChunkIsNotJsonOrWhoseCellsDoNotFitIsSkipped() throws IOException {
		withChunk(pets.resolve("not json.png"), "{\"name\": ");
		// The meta claims 64x64 cells six to a row, which a 96x48 image cannot hold.
		Files.write(pets.resolve("too big.png"), PetSheet.write(new BufferedImage(96, 48, BufferedImage.TYPE_INT_ARGB),
				new PetSheet.Meta(PetSheet.FORMAT, "Too Big", "me", 64, 64, 6, PetSheet.defaultOrder(), List.of())));
		PetLibrary.reload();

		assertNull(PetLibrary.byName("not json"));
		assertNull(PetLibrary.byName("Too Big"));
		// A bad file is skipped on its own, and the starters still load.
		assertNotNull(PetLibrary.byName("Steve"));
	}

	@Test
	void aSheetsOwnOrderPlacesItsCellsAndUnknownIdsAreSkipped() throws IOException {
		BufferedImage sheet = new BufferedImage(3 * 8, 8, BufferedImage.TYPE_INT_ARGB);
		sheet.setRGB(0, 0, 0xFF000001);
		sheet.setRGB(8, 0, 0xFF000002);
		sheet.setRGB(16, 0, 0xFF000003);
		// Cells run left to right in the listed order: night gets the first cell, the unknown id
		// takes up the second, and base gets the third. The last list marks night full-frame and
		// drops its unknown id.
		Files.write(pets.resolve("ordered.png"), PetSheet.write(sheet, new PetSheet.Meta(PetSheet.FORMAT, "Ordered",
				"me", 8, 8, 3, List.of("night", "nonsense", "base"), List.of("night", "nonsense"))));
		PetLibrary.reload();

		Pet ordered = PetLibrary.byName("Ordered");
		assertEquals(0xFF000001, ordered.pixel(Signal.NIGHT, 0, 0));
		assertEquals(0xFF000003, ordered.pixel(Signal.BASE, 0, 0));
		// A layer that the order leaves out reads as fully transparent.
		assertEquals(0, ordered.pixel(Signal.RAIN, 0, 0));
		assertEquals(Signal.NIGHT, ordered.replacementFor(Set.of(Signal.BASE, Signal.NIGHT)));
	}

	@Test
	void anErasedFullFrameLayerNoLongerReplacesTheBase() {
		Pet pet = new Pet("Eraser", "me", 4, 4);
		pet.setFullFrame(Signal.FORWARD, true);
		// Setting the flag on base has no effect, as the last assertion shows.
		pet.setFullFrame(Signal.BASE, true);
		pet.setPixel(Signal.FORWARD, 1, 1, 0xFFFFFFFF);
		assertEquals(Signal.FORWARD, pet.replacementFor(Set.of(Signal.BASE, Signal.FORWARD)));
		pet.setPixel(Signal.FORWARD, 1, 1, 0);
		// With its only pixel erased, the layer no longer replaces the base, although its flag was
		// set.
		assertNull(pet.replacementFor(Set.of(Signal.BASE, Signal.FORWARD)));
		assertFalse(pet.isFullFrame(Signal.BASE));
	}

	@Test
	void slugsKeepLettersDigitsAndUnderscores() {
		assertEquals("my_pet_2", Pet.slug("My Pet-2!"));
		// When nothing is left of the name, the slug falls back to unnamed.
		assertEquals("unnamed", Pet.slug("???"));
	}

	/** A sheet whose deskmate chunk holds the given text. */
	private static void withChunk(Path file, String chunk) throws IOException {
		// 192x96 is six by three 32-pixel cells, so only the chunk decides whether the sheet
		// loads.
		BufferedImage image = new BufferedImage(192, 96, BufferedImage.TYPE_INT_ARGB);
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), null);
		IIOMetadataNode entry = new IIOMetadataNode("tEXtEntry");
		entry.setAttribute("keyword", PetSheet.CHUNK_KEYWORD);
		entry.setAttribute("value", chunk);
		IIOMetadataNode text = new IIOMetadataNode("tEXt");
		text.appendChild(entry);
		IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
		root.appendChild(text);
		// The entry is merged in the PNG native metadata format, so the writer puts it out as a
		// tEXt chunk.
		metadata.mergeTree("javax_imageio_png_1.0", root);
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file.toFile())) {
			writer.setOutput(out);
			writer.write(new IIOImage(image, null, metadata));
		}
	}
}
