// Stand-in for Fabric Loader, which no registry here serves: only what the mod calls, and the
// game directory that the stand-in game's main sets.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {

	private static final FabricLoader INSTANCE = new FabricLoader();

	private Path gameDir = Path.of("run");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}
}
