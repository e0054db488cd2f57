/*
 * Shows a non-negative integer as a row of digit sprites, one per digit slot, each showing one
 * tile of a ten-tile digit strip. setNumberDirect fills slots from the rightmost, hides leading
 * zeros, and records the visible width. With left alignment it also shifts the sprites so the
 * first visible digit sits at x = 0. Adjacent digits overlap by sOffsetX.
 */
package com.xy.kom.kits;

import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.scenes.SmartEntity;

import e.a.a.d.h.a_2;
import e.a.a.f.d.h.d_2;

/**
 * Kor数字显示精灵
 */
public class NumberSprite extends SmartEntity {
	// ==========================================================================
	// Fields
	// ==========================================================================
	public d_2[] mNumberTextureRegion;

	public a_2[] mNumberSprite;

	private float sOffsetX = 6.0f;
	public float mWidth = 0.0f;

	public boolean mbAlignLeft;

	// ==========================================================================
	// Constructor
	// ==========================================================================

	public NumberSprite(float pX, float pY, PlistTexture ptex, String assetpath, int pSize,
			boolean pAlignLeft) {
		this(pX, pY, PlistTextureRegionFactory.createTiledFromAsset(
				ptex, assetpath, 10, 1), pSize, pAlignLeft);
	}

	public NumberSprite(float pX, float pY, d_2 tiledTextureRegion,
			int pSize, boolean pAlignLeft) {
		super(pX, pY);
		// Scaling pivots on the bottom-left corner.
		setScaleCenter(0, tiledTextureRegion.getHeight());
		mNumberTextureRegion = new d_2[pSize];
		mNumberSprite = new a_2[pSize];
		for (int i = 0; i < mNumberSprite.length; i++) {
			// Each slot gets its own region copy so it can show a different tile index.
			mNumberTextureRegion[i] = tiledTextureRegion.deepCopy();
			// the region holds ten digit tiles side by side
			mNumberSprite[i] = new a_2(
					i * (mNumberTextureRegion[i].getWidth() / 10 - sOffsetX), 0,
					mNumberTextureRegion[i]);
		}
		mbAlignLeft = pAlignLeft;
		// Shows "0" before the sprites are attached.
		setNumberDirect(0);
		for (int i = 0; i < mNumberSprite.length; i++) {
			attachChild(mNumberSprite[i]);
		}

	}

	public void attachToLayer(SmartEntity layer) {
		layer.attachChild(this);
	}

	// ==========================================================================
	// Getter & Setter
	// ==========================================================================
	@Deprecated
	public void setText(String text) {
		// Null or empty text shows 0. Non-numeric text makes Integer.valueOf throw
		// NumberFormatException.
		int num = 0;
		if (text != null && text.length() > 0) {
			num = Integer.valueOf(text).intValue();
		}
		setNumberDirect(num);
	}

	/**
	 * Requires at least one slot.
	 */
	public float getHeight() {
		return mNumberSprite[0].getHeight();
	}

	public float getWidth() {
		return mWidth;
	}

	public void setNumberDirect(int number) {
		mWidth = 0.0f;

		// Clamps to the largest value the slots can show, for example 999 for three slots, so 1234
		// is shown as 999.
		int max = (int) (Math.pow(10, mNumberSprite.length) - 1);
		if (number > max)
			number = max;

		int len = 0;

		// digits are filled from the last sprite; leading zeros are hidden
		for (int i = mNumberSprite.length - 1; i >= 0; i--) {
			// The last slot always shows a digit, so 0 appears as a single "0".
			if (i < mNumberSprite.length - 1 && number == 0) {
				mNumberSprite[i].setVisible(false);
			} else {
				mNumberSprite[i].setCurrentTileIndex(number % 10);
				mNumberSprite[i].setVisible(true);

				mWidth += mNumberSprite[i].getWidth();
				len++;
				number = number / 10;
			}

		}
		// Example with four slots and number 52: two digits are visible, so the width is two
		// sprite widths minus 2 * sOffsetX.
		mWidth -= sOffsetX * len;
		// Without left alignment the sprites keep their constructor positions, so the number stays
		// anchored to the rightmost slot. With left alignment and 52 in four slots, slot 2 moves
		// to x 0 and slot 3 to one step right, while hidden slots get negative x.
		if (mbAlignLeft) {
			for (int i = 0; i < mNumberSprite.length; i++) {
				mNumberSprite[i].setPosition(
						(i - (mNumberSprite.length - len))
								* (mNumberSprite[i].getWidth() - sOffsetX), 0);
			}
		}
	}

	/**
	 * Only affects layouts computed by later setNumberDirect calls, not the positions set in the
	 * constructor.
	 */
	public void setOffsetX(float offset) {
		sOffsetX = offset;
	}

}
