// A small working replacement of the plugin's composed button: while pressed it shows the tile
// after the off tile (if animation is enabled and it has more than one frame), and a release
// inside it restores the off tile and runs the click task once. A hidden button takes no touch.
package com.droidhen.andplugin;

public class ComposedAnimatedButton extends ComposedAnimatedSprite {

	private Runnable mClickTask;
	private boolean mEnableAnimated = true;
	private boolean mPressed;
	private int mOffTileIndex;
	private int mAreaExtend;

	public ComposedAnimatedButton(float x, float y, PlistComposedTextureRegion region) {
		this(x, y, region, null);
	}

	public ComposedAnimatedButton(float x, float y, PlistComposedTextureRegion region, Runnable clickTask) {
		super(x, y, region);
		mClickTask = clickTask;
	}

	public void setClickTask(Runnable clickTask) {
		mClickTask = clickTask;
	}

	/** false: the button leaves its tiles alone and only clicks. */
	public void setEnableAnimated(boolean enable) {
		mEnableAnimated = enable;
	}

	/** The tile shown when not pressed (0 by default). */
	public void setOffTileIndex(int index) {
		mOffTileIndex = index;
	}

	/** Widens the hit area by this many pixels on every side. */
	public void setAreaExtend(int pixels) {
		mAreaExtend = pixels;
	}

	@Override
	public boolean contains(float x, float y) {
		if (super.contains(x, y)) {
			return true;
		}
		int d = mAreaExtend;
		return d > 0 && (super.contains(x - d, y) || super.contains(x + d, y) || super.contains(x, y - d)
				|| super.contains(x, y + d) || super.contains(x - d, y - d) || super.contains(x + d, y - d)
				|| super.contains(x - d, y + d) || super.contains(x + d, y + d));
	}

	/**
	 * Uses the event's own coordinates: callers pass scene coordinates as the local ones, and with
	 * touch-area binding the move and up events arrive even outside the button. A pressed flag
	 * makes one down/up pair click once even when the up is delivered twice.
	 */
	@Override
	public boolean onAreaTouched(e.a.a.e.a.a_2 event, float localX, float localY) {
		if (!isVisible()) {
			return false; // a hidden button is switched off
		}
		boolean animated = mEnableAnimated && getFrameCount() > 1;
		int pressedTile = (mOffTileIndex + 1) % getFrameCount();
		if (event.f()) {
			mPressed = true;
			if (animated) {
				setCurrentTileIndex(pressedTile);
			}
		} else if (mPressed) {
			boolean inside = contains(event.d(), event.e());
			if (event.h()) {
				mPressed = false;
				if (animated) {
					setCurrentTileIndex(mOffTileIndex);
				}
				if (inside && mClickTask != null) {
					mClickTask.run();
				}
			} else if (animated) {
				setCurrentTileIndex(inside ? pressedTile : mOffTileIndex);
			}
		}
		return true;
	}
}
