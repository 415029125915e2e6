package dev.norvolor.deskmate.pet;

import java.util.HashMap;
import java.util.Map;

/**
 * One cell index, one signal.
 *
 * A signal is a single boolean that is either currently firing or not. The
 * declaration order is the default sheet order, used when a sheet carries no
 * order of its own.
 */
public enum Signal {

	BASE("base", "Base", Group.BASE),

	RAIN("rain", "Raining", Group.WORLD),
	NIGHT("night", "Night", Group.WORLD),

	FORWARD("forward", "Walk forward", Group.MOVE),
	BACK("back", "Walk back", Group.MOVE),
	LEFT("left", "Strafe left", Group.MOVE),
	RIGHT("right", "Strafe right", Group.MOVE),
	SPRINT("sprint", "Sprinting", Group.MOVE),
	SNEAK("sneak", "Sneaking", Group.MOVE),
	JUMP("jump", "Jumping", Group.MOVE),

	MINING("mining", "Breaking a block", Group.ACT),
	EATING("eating", "Eating", Group.ACT),
	HURT("hurt", "Taking damage", Group.ACT),
	LOW_HEALTH("low_health", "Low health", Group.ACT),
	IDLE("idle", "Idle a while", Group.ACT),

	// These stay last: a full-frame replacement takes the last matching
	// signal in this order, so clicks win over walking.
	ATTACK("attack", "Left click", Group.CLICK),
	USE("use", "Right click", Group.CLICK);

	public enum Group {
		BASE("Base"),
		WORLD("World"),
		MOVE("Movement"),
		ACT("Actions"),
		CLICK("Clicks");

		public final String label;

		Group(String label) {
			this.label = label;
		}
	}

	/** The id written to pet files. */
	public final String id;

	public final String label;
	public final Group group;

	Signal(String id, String label, Group group) {
		this.id = id;
		this.label = label;
		this.group = group;
	}

	private static final Map<String, Signal> BY_ID = new HashMap<>();

	static {
		for (Signal signal : values()) {
			BY_ID.put(signal.id, signal);
		}
	}

	public static Signal byId(String id) {
		return BY_ID.get(id);
	}
}
