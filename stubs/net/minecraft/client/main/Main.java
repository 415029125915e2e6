// Stand-in for Minecraft's client main class, which no registry here serves. It does the host's
// part and no more: it makes the client, loads each mod through its fabric.mod.json, then reads one
// command a line (ticks, keys, mouse, player and world state, frames drawn to PNG).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.Map;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.TickCounter;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public final class Main {

	private static class_310 client;
	private static double mouseX;
	private static double mouseY;

	private Main() {
	}

	/**
	 * Unlike the game's main, which opens a window and runs its own loop, this one reads only the
	 * --gameDir option and then runs one command per line from standard input until the input
	 * ends.
	 */
	public static void main(String[] args) throws IOException {
		Path gameDir = Path.of("run");
		for (int i = 0; i + 1 < args.length; i++) {
			if (args[i].equals("--gameDir")) {
				gameDir = Path.of(args[i + 1]);
			}
		}
		boot(gameDir);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			run(line);
		}
	}

	/** Makes the client in a world, then starts each client entrypoint of each fabric.mod.json. */
	public static void boot(Path gameDir) throws IOException {
		FabricLoader.getInstance().setGameDir(gameDir);
		// The player name is fixed here, where the game takes it from its --username option.
		client = new class_310("Player");
		// The client starts already in a world, where the game starts at its title screen.
		client.setInWorld(true);
		ClassLoader loader = Main.class.getClassLoader();
		// Unlike Fabric Loader, this makes no dependency checks: it reads each fabric.mod.json the
		// class loader finds.
		Enumeration<URL> mods = loader.getResources("fabric.mod.json");
		while (mods.hasMoreElements()) {
			JsonObject mod;
			try (Reader reader = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
				mod = JsonParser.parseReader(reader).getAsJsonObject();
			}
			JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
			if (entrypoints == null || !entrypoints.has("client")) {
				continue;
			}
			for (JsonElement entry : entrypoints.getAsJsonArray("client")) {
				try {
					// Only plain class names are taken, each built with its no-argument
					// constructor; Fabric Loader also accepts entries that name an adapter, and
					// method or field references.
					Object entrypoint = Class.forName(entry.getAsString(), true, loader).getDeclaredConstructor().newInstance();
					((ClientModInitializer) entrypoint).onInitializeClient();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("cannot start " + entry, e);
				}
			}
		}
	}

	/** One command line. A line that can't be read prints one error line, and nothing happens. */
	public static void run(String line) {
		String command = line.strip();
		String[] words = command.split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return;
		}
		Runnable action;
		try {
			action = parse(words, command);
		} catch (RuntimeException bad) {
			System.out.println("error: " + command + ": " + bad.getMessage());
			return;
		}
		action.run();
	}

	private static Runnable parse(String[] words, String line) {
		String command = words[0];
		switch (command) {
			case "tick" -> {
				int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				return () -> {
					for (int i = 0; i < ticks; i++) {
						client.tick();
					}
				};
			}
			case "key" -> {
				int code = Integer.parseInt(words[1]);
				int modifiers = 0;
				for (int i = 2; i < words.length; i++) {
					modifiers |= switch (words[i]) {
						case "shift" -> GLFW.GLFW_MOD_SHIFT;
						case "ctrl" -> GLFW.GLFW_MOD_CONTROL;
						case "alt" -> GLFW.GLFW_MOD_ALT;
						default -> throw new IllegalArgumentException("unknown modifier " + words[i]);
					};
				}
				class_11908 key = new class_11908(code, modifiers);
				return () -> {
					if (client.field_1755 != null) {
						client.field_1755.method_25404(key);
						return;
					}
					for (class_304 binding : client.field_1690.all) {
						if (binding.code() == code) {
							binding.press();
						}
					}
				};
			}
			case "hold", "let" -> {
				class_304 binding = gameKey(client.field_1690, words[1]);
				return () -> binding.setHeld(command.equals("hold"));
			}
			case "type" -> {
				class_437 screen = screen();
				String text = line.substring(4).strip();
				return () -> text.codePoints().forEach(c -> screen.method_25400(new class_11905(c)));
			}
			case "click", "drag", "release" -> {
				class_437 screen = screen();
				double x = Double.parseDouble(words[1]);
				double y = Double.parseDouble(words[2]);
				class_11909 click = new class_11909(x, y, words.length > 3 ? Integer.parseInt(words[3]) : 0);
				return () -> {
					double dx = x - mouseX;
					double dy = y - mouseY;
					mouseX = x;
					mouseY = y;
					switch (command) {
						case "click" -> screen.method_25402(click, false);
						case "drag" -> screen.method_25403(click, dx, dy);
						default -> screen.method_25406(click);
					}
				};
			}
			case "scroll" -> {
				class_437 screen = screen();
				double x = Double.parseDouble(words[1]);
				double y = Double.parseDouble(words[2]);
				double amount = Double.parseDouble(words[3]);
				return () -> {
					mouseX = x;
					mouseY = y;
					screen.method_25401(x, y, 0, amount);
				};
			}
			case "set" -> {
				return set(words[1], words[2]);
			}
			case "world" -> {
				if (!words[1].equals("join") && !words[1].equals("leave")) {
					throw new IllegalArgumentException("world join or world leave");
				}
				return () -> client.setInWorld(words[1].equals("join"));
			}
			case "frame" -> {
				Path file = Path.of(words[1]);
				return () -> frame(file);
			}
			default -> throw new IllegalArgumentException("unknown command");
		}
	}

	private static class_437 screen() {
		if (client.field_1755 == null) {
			throw new IllegalArgumentException("no screen open");
		}
		return client.field_1755;
	}

	private static class_304 gameKey(class_315 options, String name) {
		Map<String, class_304> keys = Map.of(
				"forward", options.field_1894, "back", options.field_1881, "left", options.field_1913,
				"right", options.field_1849, "jump", options.field_1903, "sneak", options.field_1832,
				"attack", options.field_1886, "use", options.field_1904);
		class_304 binding = keys.get(name);
		if (binding == null) {
			throw new IllegalArgumentException("no key " + name);
		}
		return binding;
	}

	private static Runnable set(String what, String value) {
		if (what.equals("hud")) {
			if (!value.equals("hidden") && !value.equals("shown")) {
				throw new IllegalArgumentException("hud hidden or hud shown");
			}
			return () -> client.field_1690.field_1842 = value.equals("hidden");
		}
		if (client.field_1687 == null) {
			throw new IllegalArgumentException("not in a world");
		}
		return switch (what) {
			case "rain", "sprint", "using", "breaking" -> {
				if (!value.equals("true") && !value.equals("false")) {
					throw new IllegalArgumentException("true or false");
				}
				boolean on = value.equals("true");
				yield switch (what) {
					case "rain" -> () -> client.field_1687.raining = on;
					case "sprint" -> () -> client.field_1724.sprinting = on;
					case "using" -> () -> client.field_1724.using = on;
					default -> () -> client.field_1761.breaking = on;
				};
			}
			case "time" -> {
				long time = Long.parseLong(value);
				yield () -> client.field_1687.time = time;
			}
			case "hurt" -> {
				int ticks = Integer.parseInt(value);
				yield () -> client.field_1724.field_6235 = ticks;
			}
			case "health" -> {
				float health = Float.parseFloat(value);
				yield () -> client.field_1724.health = health;
			}
			default -> throw new IllegalArgumentException("nothing called " + what);
		};
	}

	/** A plain background, each HUD element while in a world, then the open screen; saved as PNG. */
	private static void frame(Path file) {
		BufferedImage image = new BufferedImage(class_310.WIDTH, class_310.HEIGHT, BufferedImage.TYPE_INT_RGB);
		class_332 context = new class_332(image, class_310.GUI_SCALE);
		// The frame starts from one flat colour, unlike the game, which draws the world beneath
		// the HUD.
		context.method_25294(0, 0, context.method_51421(), context.method_51443(), 0xFF5B7A99);
		if (client.field_1687 != null) {
			// The tick delta is fixed at 0, where the game passes the fraction of a tick that has
			// passed since the last one.
			HudElementRegistry.render(context, new TickCounter(0));
		}
		if (client.field_1755 != null) {
			client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0);
		}
		try {
			if (file.getParent() != null) {
				Files.createDirectories(file.getParent());
			}
			ImageIO.write(image, "png", file.toFile());
			System.out.println("frame: " + file);
		} catch (IOException e) {
			System.out.println("error: frame " + file + ": " + e.getMessage());
		}
	}
}
