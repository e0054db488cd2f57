package com.xy.kom.units;

import com.xy.kom.kits.ObjectPool;
import com.xy.kom.kits.SimplePool;
import com.xy.kom.scenes.UICommonTextureMgr;

/**
 * An empty card frame that pads the last page of the card grid. It has no unit, so it cannot be
 * chosen and only equals itself.
 */
public class BlankCard extends Card {
	public static final ObjectPool<BlankCard> POOL = new SimplePool<BlankCard>() {
		@Override
		protected BlankCard create() {
			return new BlankCard();
		}
	};

	private final e.a.a.d.h.a_2 mFrame = new e.a.a.d.h.a_2(0, 0, UICommonTextureMgr.rCardFrame.deepCopy());

	public static BlankCard get() {
		return POOL.get();
	}

	public BlankCard() {
		mFrame.setAlpha(0.4f);
		attachChild(mFrame);
	}

	/** Look variant: the frame tile to show. */
	public void setType(int type) {
		mFrame.setCurrentTileIndex(type);
	}

	@Override
	public void updateView() {
	}

	@Override
	public boolean contains(float x, float y) {
		return false;
	}

	@Override
	public boolean equals(Object obj) {
		return obj == this;
	}

	@Override
	public float getWidth() {
		return mFrame.getWidth();
	}

	@Override
	public float getHeight() {
		return mFrame.getHeight();
	}

	@Override
	public float getWidthScaled() {
		return mFrame.getWidthScaled();
	}

	@Override
	public float getHeightScaled() {
		return mFrame.getHeightScaled();
	}
}
