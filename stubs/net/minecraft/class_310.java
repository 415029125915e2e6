// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// and the tick that the stand-in game runs.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

/** The client: a 1280x720 window at GUI scale 2. */
public final class class_310 {

	public static final int WIDTH = 1280;
	public static final int HEIGHT = 720;
	public static final int GUI_SCALE = 2;

	private static class_310 instance;

	public final class_315 field_1690 = new class_315();
	public class_746 field_1724;
	public class_638 field_1687;
	public class_437 field_1755;
	public InteractionManager field_1761;

	private final Session session;
	private final TextureManager textures = new TextureManager();
	private final TextRenderer textRenderer = new TextRenderer();

	public class_310(String playerName) {
		session = new Session(playerName);
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public Session method_1548() {
		return session;
	}

	public TextureManager method_1531() {
		return textures;
	}

	/** Opens a screen, or returns to the game for null. */
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) {
			screen.field_22787 = this;
			screen.field_22789 = WIDTH / GUI_SCALE;
			screen.field_22790 = HEIGHT / GUI_SCALE;
			screen.field_22793 = textRenderer;
			screen.method_25426();
		}
		System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
	}

	/** Puts a fresh player at full health in a dry world at time 0, or takes both away. */
	public void setInWorld(boolean inWorld) {
		field_1724 = inWorld ? new class_746() : null;
		field_1687 = inWorld ? new class_638() : null;
		field_1761 = inWorld ? new InteractionManager() : null;
	}

	/** One client tick: the world's clock and the hurt flash move on, then the tick listeners run. */
	public void tick() {
		if (field_1687 != null) {
			field_1687.time++;
			field_1724.field_6235 = Math.max(0, field_1724.field_6235 - 1);
		}
		ClientTickEvents.END_CLIENT_TICK.invoke(this);
	}
}
