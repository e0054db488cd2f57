// A small working replacement of the plugin's composed sprite: an engine animated sprite whose
// tiles are the frames of a PlistComposedTextureRegion.
package com.droidhen.andplugin;

public class ComposedAnimatedSprite extends e.a.a.d.h.a_2 {

	private final PlistComposedTextureRegion mRegion;
	private int mFrameCount;

	public ComposedAnimatedSprite(float x, float y, PlistComposedTextureRegion region) {
		super(x, y, region);
		mRegion = region;
		mFrameCount = region.getTileCount();
	}

	/** The number of frames in use: all of the region's unless setFrameCount limited it. */
	public int getFrameCount() {
		return mFrameCount;
	}

	public void setFrameCount(int count) {
		mFrameCount = count;
	}

	/** Flips the region, so every frame and every sprite sharing the region. */
	public void setFlippedHorizontal(boolean flipped) {
		mRegion.setFlippedHorizontal(flipped);
	}
}
