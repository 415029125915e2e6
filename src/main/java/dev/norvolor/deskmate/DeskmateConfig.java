package dev.norvolor.deskmate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Persisted client settings: which pet you chose, where it sits on the HUD,
 * and how it is drawn. An unreadable or missing file starts from defaults.
 */
public final class DeskmateConfig {

	private static final Logger LOG = LoggerFactory.getLogger("deskmate");
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	/** Smallest whole-pixel scale. */
	public static final int MIN_SCALE = 1;
	/** Largest whole-pixel scale. */
	public static final int MAX_SCALE = 8;

	public String pet = "";
	/** 0..1 of the scaled window, resolution-independent. */
	public float anchorX = 0.02f;
	public float anchorY = 0.72f;
	/** Whole-pixel integer scaling keeps pixel art crisp; fractions blur it. */
	public int scale = 3;
	public int opacity = 100;
	/** Whether the pet is drawn on the HUD. */
	public boolean shown = true;

	private static DeskmateConfig instance;

	/**
	 * Loads on the first call. Every later call returns the same object, so field edits are seen
	 * everywhere before save().
	 */
	public static DeskmateConfig get() {
		if (instance == null) {
			instance = load();
		}
		return instance;
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("deskmate").resolve("settings.json");
	}

	private static DeskmateConfig load() {
		Path path = file();
		if (Files.exists(path)) {
			try {
				// Gson builds the object through the no-arg constructor, so fields missing from
				// the file keep the defaults above. An empty file yields null and falls through to
				// defaults.
				DeskmateConfig read = GSON.fromJson(Files.readString(path), DeskmateConfig.class);
				if (read != null) {
					read.clamp();
					return read;
				}
			} catch (Exception unreadable) {
				LOG.warn("settings.json unreadable, starting fresh: {}", unreadable.getMessage());
			}
		}
		return new DeskmateConfig();
	}

	/** Keep a pet on screen: cap the scale so one cell fits in 128px where possible. */
	public void fitTo(int cellHeight) {
		// Cell heights of zero or less count as 1. A 40px cell gives 128 / 40 = 3, capping scale
		// at 3; a 200px cell gives 0, which is raised to 1.
		int room = Math.max(1, 128 / Math.max(1, cellHeight));
		// This cap can exceed MAX_SCALE; only clamp() applies that bound.
		scale = Math.clamp(scale, MIN_SCALE, Math.max(MIN_SCALE, room));
	}

	public void clamp() {
		scale = Math.clamp(scale, MIN_SCALE, MAX_SCALE);
		opacity = Math.clamp(opacity, 10, 100);
		anchorX = Math.clamp(anchorX, 0f, 1f);
		anchorY = Math.clamp(anchorY, 0f, 1f);
	}

	public void save() {
		// Clamping first means the file never holds out-of-range values.
		clamp();
		Path path = file();
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(this));
		} catch (IOException writeFailed) {
			LOG.error("could not write settings.json", writeFailed);
		}
	}
}
