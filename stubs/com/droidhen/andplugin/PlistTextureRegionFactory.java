// A small working replacement of the plugin's region factory: builds regions from the named
// frames of a PlistTexture.
package com.droidhen.andplugin;

public class PlistTextureRegionFactory {

	public static PlistTextureRegion createFromAsset(PlistTexture texture, String frameName) {
		return new PlistTextureRegion(texture, frame(texture, frameName));
	}

	public static PlistComposedTextureRegion createComposedFromAsset(PlistTexture texture, String... frameNames) {
		int[][] frames = new int[frameNames.length][];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = frame(texture, frameNames[i]);
		}
		return new PlistComposedTextureRegion(texture, frames);
	}

	public static PlistTiledTextureRegion createTiledFromAsset(PlistTexture texture, String frameName, int columns,
			int rows) {
		return new PlistTiledTextureRegion(texture, frame(texture, frameName), columns, rows);
	}

	private static int[] frame(PlistTexture texture, String frameName) {
		int[] frame = texture.mFrames.get(frameName);
		if (frame == null) {
			throw new IllegalArgumentException("no frame " + frameName + " in the plist");
		}
		return frame;
	}
}
