package dev.norvolor.deskmate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.TextRenderer;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;

/**
 * The stand-in game on a fresh game dir, driven with the command lines a user types. One boot in
 * this JVM; a later boot runs in a JVM of its own, as a restart would.
 */
public final class Game {

	public static final Path DIR = newDir();

	private Game() {
	}

	public static Path newDir() {
		try {
			return Files.createTempDirectory("deskmate");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Path deskmate(Path dir) {
		return dir.resolve("config").resolve("deskmate");
	}

	public static Path pets(Path dir) {
		return deskmate(dir).resolve("pets");
	}

	public static void boot() throws IOException {
		Main.boot(DIR);
	}

	/** Escape until no screen is open. */
	public static void backToTheGame() {
		while (class_310.method_1551().field_1755 != null) {
			run("key 256");
		}
	}

	/** Runs the lines in this JVM's game and returns what it printed. */
	public static String run(String... lines) {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			for (String line : lines) {
				Main.run(line);
			}
		} finally {
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	/** Boots the game on dir in a JVM of its own, feeds it the lines and returns what it printed. */
	public static String separately(Path dir, String... lines) throws IOException, InterruptedException {
		Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), Main.class.getName(), "--gameDir", dir.toString())
				.redirectErrorStream(true).start();
		try (OutputStream in = game.getOutputStream()) {
			in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		}
		String printed = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, game.waitFor(), printed);
		return printed;
	}

	/** Draws a frame in this JVM's game and reads it back. */
	public static BufferedImage frame() throws IOException {
		Path file = DIR.resolve("frame.png");
		run("frame " + file);
		return ImageIO.read(file.toFile());
	}

	/** The colour of a frame at GUI coordinates. */
	public static int at(BufferedImage frame, int x, int y) {
		return frame.getRGB(x * class_310.GUI_SCALE, y * class_310.GUI_SCALE) | 0xFF000000;
	}

	/** An ARGB colour laid over an opaque one. */
	public static int over(int below, int argb) {
		int alpha = argb >>> 24;
		int out = 0xFF000000;
		for (int shift = 0; shift < 24; shift += 8) {
			int mixed = ((argb >> shift & 0xFF) * alpha + (below >> shift & 0xFF) * (255 - alpha)) / 255;
			out |= mixed << shift;
		}
		return out;
	}

	/** Colours equal within rounding, channel by channel. */
	public static void assertNear(int expected, int actual, String where) {
		for (int shift = 0; shift < 32; shift += 8) {
			int difference = Math.abs((expected >> shift & 0xFF) - (actual >> shift & 0xFF));
			if (difference > 2) {
				assertEquals(Integer.toHexString(expected), Integer.toHexString(actual), where);
			}
		}
	}

	/** The text that the open screen draws. */
	public static List<String> texts() {
		List<String> texts = new ArrayList<>();
		class_332 context = new class_332(new BufferedImage(class_310.WIDTH, class_310.HEIGHT, BufferedImage.TYPE_INT_RGB),
				class_310.GUI_SCALE) {
			@Override
			public void method_51433(TextRenderer renderer, String text, int x, int y, int argb, boolean shadow) {
				texts.add(text);
			}
		};
		class_310.method_1551().field_1755.method_25394(context, 0, 0, 0);
		return texts;
	}
}
