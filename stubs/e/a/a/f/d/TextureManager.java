/* A plain stand-in of the engine's texture manager: loading marks a texture loaded at once, unloading clears it. */
package e.a.a.f.d;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class TextureManager {
	private final Set<b_2> mLoaded = Collections.synchronizedSet(new HashSet<b_2>());

	/** Loads one texture; false if it was loaded already. */
	public boolean a(final b_2 pTexture) {
		pTexture.setLoadedToHardware(true);
		return mLoaded.add(pTexture);
	}

	/** Loads textures. */
	public void b(final b_2... pTextures) {
		for (b_2 texture : pTextures) {
			a(texture);
		}
	}

	/** Unloads one texture; false if it was not loaded. */
	public boolean d(final b_2 pTexture) {
		pTexture.setLoadedToHardware(false);
		return mLoaded.remove(pTexture);
	}

	/** Unloads textures. */
	public void e(final b_2... pTextures) {
		for (b_2 texture : pTextures) {
			d(texture);
		}
	}
}
