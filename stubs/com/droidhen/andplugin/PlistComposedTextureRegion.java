// A small working replacement of the plugin's composed plist region: tile i is the i-th named
// frame of a PlistTexture (names may repeat). All frames are taken to be the size of the first.
package com.droidhen.andplugin;

public class PlistComposedTextureRegion extends e.a.a.f.d.h.d_2 {

	private final int[][] mFrames;

	PlistComposedTextureRegion(PlistTexture texture, int[][] frames) {
		super(texture, frames[0][0], frames[0][1], frames[0][2] * frames.length, frames[0][3], frames.length, 1);
		mFrames = frames;
	}

	/** The atlas position of the current tile's frame. */
	@Override
	public int getTexturePositionX() {
		return mFrames[getCurrentTileIndex()][0];
	}

	@Override
	public int getTexturePositionY() {
		return mFrames[getCurrentTileIndex()][1];
	}

	/** A copy with its own tile index (starting at this one's), not flipped. */
	@Override
	public PlistComposedTextureRegion deepCopy() {
		PlistComposedTextureRegion copy = new PlistComposedTextureRegion((PlistTexture) getTexture(), mFrames);
		copy.setCurrentTileIndex(getCurrentTileIndex());
		return copy;
	}
}
