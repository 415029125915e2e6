package dev.norvolor.deskmate.hud;

import dev.norvolor.deskmate.pet.Signal;

import java.util.EnumSet;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Turns what the player is doing into a set of {@link Signal}s, once per tick.
 */
public final class SignalTracker {

	/** Ticks without input before IDLE - ten seconds at 20 ticks per second. */
	private static final int IDLE_AFTER_TICKS = 200;
	private static final float LOW_HEALTH = 7.0f; // three and a half hearts or less

	/**
	 * BASE is always present. The set is returned live, not copied, and changes every tick.
	 */
	private final EnumSet<Signal> active = EnumSet.of(Signal.BASE);
	private int quietTicks;

	public EnumSet<Signal> active() {
		return active;
	}

	public void tick(class_310 client) {
		// Rebuilt from nothing each tick, so a signal lasts only while its condition holds.
		active.clear();
		active.add(Signal.BASE);

		class_746 player = client.field_1724;
		class_638 world = client.field_1687;
		if (player == null || world == null) {
			// With no player or world the idle count restarts, so it is not carried into the next
			// world.
			quietTicks = 0;
			return;
		}

		class_315 options = client.field_1690;
		boolean doing = false;

		if (options.field_1894.method_1434()) {
			active.add(Signal.FORWARD);
			doing = true;
		}
		if (options.field_1881.method_1434()) {
			active.add(Signal.BACK);
			doing = true;
		}
		if (options.field_1913.method_1434()) {
			active.add(Signal.LEFT);
			doing = true;
		}
		if (options.field_1849.method_1434()) {
			active.add(Signal.RIGHT);
			doing = true;
		}
		if (options.field_1903.method_1434()) {
			active.add(Signal.JUMP);
			doing = true;
		}
		if (options.field_1832.method_1434()) {
			active.add(Signal.SNEAK);
			doing = true;
		}

		// Sprint, hurt, low health, rain and night leave doing unset, so they never hold off IDLE.
		if (player.method_5624()) {
			active.add(Signal.SPRINT);
		}

		// While a screen is open the "attack" key is the menu, not the world.
		if (client.field_1755 == null) {
			if (options.field_1886.method_1434()) {
				active.add(Signal.ATTACK);
				doing = true;
			}
			if (options.field_1904.method_1434()) {
				active.add(Signal.USE);
				doing = true;
			}
		}

		// Breaking a block counts as activity.
		if (client.field_1761 != null && client.field_1761.method_2923()) {
			active.add(Signal.MINING);
			doing = true;
		}

		if (player.method_6115()) {
			active.add(Signal.EATING);
			doing = true;
		}

		if (player.field_6235 > 0) {
			active.add(Signal.HURT);
		}
		if (player.method_6032() <= LOW_HEALTH) {
			active.add(Signal.LOW_HEALTH);
		}

		if (world.method_8419()) {
			active.add(Signal.RAIN);
		}
		// Days repeat every 24000 ticks. A time of 37000 is 13000 into the day, which is night
		// (13000 to 22999).
		long timeOfDay = world.method_8532() % 24000L;
		if (timeOfDay >= 13000 && timeOfDay < 23000) {
			active.add(Signal.NIGHT);
		}

		// Any input resets the count. IDLE appears on the 200th quiet tick in a row.
		quietTicks = doing ? 0 : quietTicks + 1;
		if (quietTicks >= IDLE_AFTER_TICKS) {
			active.add(Signal.IDLE);
		}
	}
}
