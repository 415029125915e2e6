// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

import java.net.URI;

public final class class_156 {

	private static final Os OS = new Os();

	private class_156() {
	}

	public static Os method_668() {
		return OS;
	}

	/** Opens files and folders with the desktop: here it says what it would open. */
	public static final class Os {
		public void method_673(URI uri) {
			System.out.println("open " + uri);
		}
	}
}
