/*
 * Font whose line height and line gap are each the base font's value minus an adjustable
 * reduction, 1 pixel by default, giving tighter text spacing.
 */
package com.xy.kom.kits;

import android.graphics.Typeface;

import e.a.a.f.c.a_2;

public class GoodFont extends a_2 {

	public GoodFont(e.a.a.f.d.a_2 pTexture, Typeface pTypeface, float pSize,
			boolean pAntiAlias, int pColor) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}

	public int mHeightReduce = 1;
	public int mGapReduce = 1;

	@Override
	public int getLineGap() {
		return super.getLineGap() - mGapReduce;
	}

	@Override
	public int getLineHeight() {
		return super.getLineHeight() - mHeightReduce;
	}

	public void setGapReduce(int pGapReduce) {
		mGapReduce = pGapReduce;
	}

	public void setHeightReduce(int pHeightReduce) {
		mHeightReduce = pHeightReduce;
	}
}
