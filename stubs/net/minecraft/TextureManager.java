// Stand-in for Minecraft, which no registry here serves: only what the mod calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** The textures that can be drawn, by identifier. */
public final class TextureManager {

	private final Map<class_2960, class_1043> textures = new HashMap<>();

	public void method_4616(class_2960 id, class_1043 texture) {
		textures.put(id, texture);
	}

	/** Removes the texture and frees it. */
	public void method_4615(class_2960 id) {
		class_1043 texture = textures.remove(id);
		if (texture != null) {
			texture.close();
		}
	}

	class_1043 get(class_2960 id) {
		return textures.get(id);
	}
}
