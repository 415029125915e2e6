/*
 * Drives input, world state and time through command lines. After each tick it checks which
 * signals the deskmate tracker holds and which of Steve's layers those signals pick. The tests
 * share one booted game, so each one puts back the input and world state it changed.
 */
package dev.norvolor.deskmate.hud;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.norvolor.deskmate.Deskmate;
import dev.norvolor.deskmate.DeskmateConfig;
import dev.norvolor.deskmate.Game;
import dev.norvolor.deskmate.pet.MobArt;
import dev.norvolor.deskmate.pet.Pet;
import dev.norvolor.deskmate.pet.PetLibrary;
import dev.norvolor.deskmate.pet.Signal;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignalsTest {

	private static Pet steve;

	@BeforeAll
	static void boot() throws IOException {
		Game.boot();
		steve = PetLibrary.byName("Steve");
	}

	/** Runs the lines, then one tick, and returns the signals that tick left. */
	private static Set<Signal> tick(String... lines) {
		Game.run(lines);
		Game.run("tick");
		// The set is copied so that later ticks cannot change what the caller asserts on;
		// EnumSet.copyOf needs a non-empty collection unless it is given an EnumSet.
		return EnumSet.copyOf(Deskmate.tracker().active());
	}

	@Test
	void keysShowTheKeyboardFrameAndAClickWinsButNotOverAScreen() {
		assertEquals(Signal.FORWARD, steve.replacementFor(tick("hold forward")));
		assertArrayEquals(MobArt.frame(MobArt.looks().get(0), MobArt.Pose.LEFT_DOWN), steve.layer(Signal.FORWARD));
		// With forward still held, the attack click takes the replacement.
		assertEquals(Signal.ATTACK, steve.replacementFor(tick("hold attack")));

		Game.run("key 39", "tick");
		// Once the settings screen is open, the held attack no longer counts and forward is in
		// front again.
		Set<Signal> overScreen = tick();
		assertEquals(Signal.FORWARD, steve.replacementFor(overScreen));
		// Escape and the two releases leave no screen and no held input for the next test.
		Game.run("key 256", "let forward", "let attack");
	}

	@Test
	void hurtLaysItsOverlayOverTheBase() throws IOException {
		DeskmateConfig config = DeskmateConfig.get();
		config.pet = "Steve";
		config.scale = 1;
		config.opacity = 100;
		BufferedImage calm = Game.frame();
		Set<Signal> hurt = tick("set hurt 2");
		assertTrue(hurt.contains(Signal.HURT));
		BufferedImage hurting = Game.frame();
		// The pet sits at (13, 259); (60, 30) is on its head, under the red wash.
		int x = 13 + 60;
		int y = 259 + 30;
		// At (73, 289) the hurt layer's pixel must appear blended over the calm frame.
		Game.assertNear(Game.over(Game.at(calm, x, y), steve.pixel(Signal.HURT, 60, 30)), Game.at(hurting, x, y), "head");
		// One tick later the hurt signal has cleared.
		assertFalse(tick().contains(Signal.HURT));
	}

	@Test
	void nightRainAndLowHealthCount() {
		// The first tick after set time 12998 is not night but the next one is, so night begins
		// two ticks on.
		assertFalse(tick("set time 12998").contains(Signal.NIGHT));
		assertTrue(tick().contains(Signal.NIGHT));
		// After 22998 the first tick is still night and the next is not; 36999 shows that the
		// window comes round again on a later day.
		assertTrue(tick("set time 22998").contains(Signal.NIGHT));
		assertFalse(tick().contains(Signal.NIGHT));
		assertTrue(tick("set time 36999").contains(Signal.NIGHT));

		assertFalse(tick("set rain false").contains(Signal.RAIN));
		assertTrue(tick("set rain true").contains(Signal.RAIN));
		// Health 7.5 is not low but 7 is, so 7 itself counts as low.
		assertFalse(tick("set health 7.5").contains(Signal.LOW_HEALTH));
		assertTrue(tick("set health 7").contains(Signal.LOW_HEALTH));
		Game.run("set rain false", "set health 20");
	}

	@Test
	void idleComesAfter200QuietTicksAndInputOrLeavingTheWorldResetsIt() {
		Game.run("hold jump", "tick", "let jump");
		// The tick after hold jump saw input; tick 198 plus the helper's own tick make 199 quiet
		// ticks, one short of idle.
		assertFalse(tick("tick 198").contains(Signal.IDLE));
		assertTrue(tick().contains(Signal.IDLE));

		Game.run("hold sneak", "tick", "let sneak");
		assertFalse(tick("tick 198").contains(Signal.IDLE));

		// Leaving the world and joining again restarts the count, as input does.
		Game.run("world leave", "tick", "world join");
		assertFalse(tick("tick 198").contains(Signal.IDLE));
		assertTrue(tick().contains(Signal.IDLE));
	}
}
