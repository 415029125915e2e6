// Stand-in for Minecraft, which no registry here serves: only what the mod calls,
// and what the stand-in game needs to press and hold it.
package net.minecraft;

/** A key binding: held while its key is down, and counting presses until they are taken. */
public class class_304 {

	/** The group a binding is listed under in the controls screen. */
	public enum class_11900 {
		field_62556
	}

	private final int code;
	private boolean held;
	private int presses;

	public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
		this.code = code;
	}

	/** Whether the key is held now. */
	public boolean method_1434() {
		return held;
	}

	/** Takes one queued press, if there is one. */
	public boolean method_1436() {
		if (presses == 0) {
			return false;
		}
		presses--;
		return true;
	}

	/** The bound key's name: the character itself for printable keys. */
	public class_2561 method_16007() {
		return class_2561.method_43470(code >= 32 && code <= 96 ? String.valueOf((char) code) : "key " + code);
	}

	public int code() {
		return code;
	}

	public void setHeld(boolean held) {
		this.held = held;
	}

	public void press() {
		presses++;
	}
}
