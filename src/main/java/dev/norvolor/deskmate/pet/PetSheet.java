package dev.norvolor.deskmate.pet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes a pet as one self-describing PNG.
 *
 * The geometry lives inside the file as a tEXt chunk rather than beside it in a
 * JSON sidecar, so a single file cannot come apart in transit. The chunk also
 * maps cell index to signal id.
 */
public final class PetSheet {

	/** The tEXt keyword that marks the deskmate metadata chunk. */
	public static final String CHUNK_KEYWORD = "deskmate";

	public static final int FORMAT = 1;

	private static final Gson GSON = new GsonBuilder().create();

	public record Meta(
		int format,
		String name,
		String author,
		int cellWidth,
		int cellHeight,
		int columns,
		List<String> order,
		List<String> fullFrames
	) {
	}

	private PetSheet() {
	}

	public static Meta readMeta(byte[] png) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName("png");
		if (!readers.hasNext()) {
			throw new IOException("no png reader available");
		}
		ImageReader reader = readers.next();
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(png))) {
			reader.setInput(in, true);
			IIOMetadata metadata = reader.getImageMetadata(0);
			String raw = findChunk(metadata);
			if (raw == null) {
				return null;
			}
			try {
				return GSON.fromJson(raw, Meta.class);
			} catch (JsonSyntaxException e) {
				// Malformed metadata should cost us a pet, not the library.
				throw new IOException("pet metadata is not valid json", e);
			}
		} finally {
			reader.dispose();
		}
	}

	private static String findChunk(IIOMetadata metadata) {
		if (metadata == null) {
			return null;
		}
		Node root = metadata.getAsTree("javax_imageio_png_1.0");
		NodeList top = root.getChildNodes();
		for (int i = 0; i < top.getLength(); i++) {
			Node section = top.item(i);
			if (!section.getNodeName().equals("tEXt")) {
				continue;
			}
			NodeList entries = section.getChildNodes();
			for (int j = 0; j < entries.getLength(); j++) {
				Node entry = entries.item(j);
				Node keyword = entry.getAttributes().getNamedItem("keyword");
				if (keyword != null && CHUNK_KEYWORD.equals(keyword.getNodeValue())) {
					Node value = entry.getAttributes().getNamedItem("value");
					return value == null ? null : value.getNodeValue();
				}
			}
		}
		return null;
	}

	public static byte[] write(BufferedImage image, Meta meta) throws IOException {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("png");
		if (!writers.hasNext()) {
			throw new IOException("no png writer available");
		}
		ImageWriter writer = writers.next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
			writer.setOutput(out);
			ImageWriteParam param = writer.getDefaultWriteParam();
			IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);

			IIOMetadataNode entry = new IIOMetadataNode("tEXtEntry");
			entry.setAttribute("keyword", CHUNK_KEYWORD);
			// tEXt holds Latin-1 alone, so each character past ASCII goes in as a JSON escape,
			// which reads back as the same character.
			StringBuilder json = new StringBuilder();
			for (char c : GSON.toJson(meta).toCharArray()) {
				json.append(c < 0x7F ? String.valueOf(c) : String.format("\\u%04x", (int) c));
			}
			entry.setAttribute("value", json.toString());

			IIOMetadataNode text = new IIOMetadataNode("tEXt");
			text.appendChild(entry);

			IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
			root.appendChild(text);

			// Merging instead of replacing keeps whatever else the writer put in
			// the default metadata.
			metadata.mergeTree("javax_imageio_png_1.0", root);
			writer.write(null, new IIOImage(image, null, metadata), param);
		} finally {
			writer.dispose();
		}
		return bytes.toByteArray();
	}

	public static List<String> defaultOrder() {
		List<String> order = new ArrayList<>();
		for (Signal signal : Signal.values()) {
			order.add(signal.id);
		}
		return order;
	}
}
