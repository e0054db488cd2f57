/*
 * Draws a horizontal bar from a fixed left cap, a middle piece and a fixed right cap, and eases
 * its drawn length toward a target length. setLength or setPercent set the target. Each update
 * moves curLen toward it, and update() resizes the middle and moves the right cap. Once the target
 * is reached, a task given to setPercent is posted to the update thread, no earlier than its
 * minimum delay after the call.
 */
package com.xy.kom.component;

import com.xy.kom.AppContext;
import com.xy.kom.layer.Layer;

import e.a.a.d.h.c_2;
import e.a.a.f.d.h.b_2;

/**
 * 渐变处理的bar
 * 
 */
public class TripleBarEntity extends Layer {
	/**
	 * Base easing rate in length per second: totalLen, or totalLen minus the caps for the
	 * three-region constructors, divided by SPEED_BASE.
	 */
	private final float SPEED;
	private final static float SPEED_BASE = 6;
	private final static float D2C = 0.85f;
	private float speedScale = 1.0f;

	private c_2 sLeft;
	private c_2 sMiddle;
	private c_2 sRight;
	/**
	 * Target length. It starts at 0 while curLen starts at totalLen, so until a length is set the
	 * bar animates down to its two caps.
	 */
	private float length;
	private float totalLen;
	private float curLen;
	private float minLen;

	private long mMinAffectMs = 0;
	private long mStartStamp = 0;
	private Runnable mTask = null;

	/**
	 * @param textureRegion
	 *            原图
	 */
	public TripleBarEntity(float offsetX, float offsetY, b_2 textureRegion, int leftW, int rightW) {
		// Cuts one region into a left cap leftW wide, a middle of the remaining width and a right
		// cap rightW wide, all at full height.
		this.init(new b_2(textureRegion.getTexture(), textureRegion.getTexturePositionX(), textureRegion.getTexturePositionY(), leftW, textureRegion.getHeight()), new b_2(textureRegion.getTexture(), textureRegion
				.getTexturePositionX()
				+ leftW, textureRegion.getTexturePositionY(), textureRegion.getWidth() - leftW - rightW, textureRegion.getHeight()), new b_2(textureRegion.getTexture(), textureRegion.getTexturePositionX()
				+ textureRegion.getWidth() - rightW, textureRegion
				.getTexturePositionY(), rightW, textureRegion.getHeight()));
		SPEED = totalLen / SPEED_BASE;
		this.setPosition(offsetX, offsetY);
	}

	public TripleBarEntity(float offsetX, float offsetY, b_2 textureLeft, b_2 textureMiddle, b_2 textureRight) {
		this.init(textureLeft, textureMiddle, textureRight);
		SPEED = (totalLen - minLen) / SPEED_BASE;
		this.setPosition(offsetX, offsetY);
	}

	/**
	 * @param textureRegion
	 *            原图
	 */
	public TripleBarEntity(b_2 textureRegion, int leftW, int rightW) {
		this.init(new b_2(textureRegion.getTexture(), textureRegion.getTexturePositionX(), textureRegion.getTexturePositionY(), leftW, textureRegion.getHeight()), new b_2(textureRegion.getTexture(), textureRegion
				.getTexturePositionX()
				+ leftW, textureRegion.getTexturePositionY(), textureRegion.getWidth() - leftW - rightW, textureRegion.getHeight()), new b_2(textureRegion.getTexture(), textureRegion.getTexturePositionX()
				+ textureRegion.getWidth() - rightW, textureRegion
				.getTexturePositionY(), rightW, textureRegion.getHeight()));
		SPEED = totalLen / SPEED_BASE;
	}

	public TripleBarEntity(b_2 textureLeft, b_2 textureMiddle, b_2 textureRight) {
		this.init(textureLeft, textureMiddle, textureRight);
		SPEED = (totalLen - minLen) / SPEED_BASE;
	}

	private void init(b_2 textureLeft, b_2 textureMiddle, b_2 textureRight) {
		sLeft = new c_2(0, 0, textureLeft);
		sMiddle = new c_2(textureLeft.getWidth(), 0, textureMiddle);
		sRight = new c_2(textureLeft.getWidth() + textureMiddle.getWidth(), 0, textureRight);
		minLen = textureLeft.getWidth() + textureRight.getWidth();
		totalLen = textureLeft.getWidth() + textureRight.getWidth() + textureMiddle.getWidth();
		curLen = totalLen;

		attachChild(sMiddle);
		attachChild(sRight);
		attachChild(sLeft);
	}

	private void update() {
		// The middle width is what curLen leaves after the caps, never below 0. When this is
		// narrower than its image the texture region is cropped to match rather than squeezed;
		// above that width the full image is stretched.
		float middleScaleX = -sLeft.getBaseWidth() - sRight.getBaseWidth() + curLen;
		if (middleScaleX <= 0) {
			middleScaleX = 0;
		}
		sMiddle.setWidth(middleScaleX);
		if (middleScaleX < sMiddle.getBaseWidth()) {
			sMiddle.getTextureRegion().setWidth((int) middleScaleX);
		} else {
			sMiddle.getTextureRegion().setWidth((int) this.sMiddle.getBaseWidth());
		}
		sRight.setPosition(sLeft.getBaseWidth() + sMiddle.getWidth(), 0);
	}

	public float getSpeedScale() {
		return speedScale;
	}

	@Override
	public void onAttached() {
		this.update();
	}

	@Override
	public void onDetached() {

	}

	/**
	 * 关键点，触发渐变的主时钟
	 */
	@Override
	public void onManagedUpdate(final float pSecondsElapsed) {
		if (Float.floatToIntBits(length) != Float.floatToIntBits(curLen)) {
			float dis = Math.abs(length - curLen);
			float scaleX = (length - curLen) / dis;
			// Near the target the bar snaps to it exactly, which makes the bit-equality test above
			// succeed and ends the easing.
			if (dis < SPEED * pSecondsElapsed) {
				curLen = length;
			} else {
				// The step grows with the remaining distance. Example: SPEED 20, distance 100,
				// 0.05 s and speedScale 1 give (20+85)·0.05 = 5.25, applied in the direction of
				// scaleX (+1 or −1).
				float move = (SPEED + D2C * dis) * pSecondsElapsed * speedScale;
				if (move > dis) {
					curLen = length;
				} else {
					curLen = curLen + scaleX * move;
				}
			}
			update();
		} else if (mTask != null) {
			// The task runs once and is then cleared. A later setPercent with a task replaces any
			// task still pending.
			if (mMinAffectMs <= 0 || (mStartStamp + mMinAffectMs <= System.currentTimeMillis())) {
				AppContext.getActivity().runOnUpdateThread(mTask);
				mTask = null;
				mMinAffectMs = 0;
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void setLength(float length) {
		this.length = length;
	}

	public void setLengthDirect(float length) {
		this.length = length;
		// Setting curLen as well skips the easing; a pending task then runs on the next update.
		this.curLen = length;
		update();
	}

	/**
	 * 指定动画效果。
	 * 
	 * @param percent
	 */
	public void setPercent(float percent) {
		// Percent maps onto the span from the two caps alone to the full length: minLen 40,
		// totalLen 200 and 50 give 120. Values are not clamped.
		setLength(minLen + (totalLen - minLen) * percent / 100);
	}

	/**
	 * 改值会延缓线程处理，因此不要leack Activity
	 * 
	 * @param percent
	 * @param taskAfterAnimate
	 */
	public void setPercent(float percent, Runnable taskAfterAnimate) {
		setPercent(percent, taskAfterAnimate, 0);
	}

	/**
	 * 改值会延缓线程处理，因此不要leack Activity
	 * 
	 * @param percent
	 * @param taskAfterAnimate
	 *            耗时操作不能在主线程中做
	 */
	public void setPercent(float percent, Runnable taskAfterAnimate, long minAffectMs) {
		mStartStamp = System.currentTimeMillis();
		mTask = taskAfterAnimate;
		mMinAffectMs = minAffectMs;
		setPercent(percent);
	}

	/**
	 * 指定长度。不设置动画效果
	 * 
	 * @param percent
	 */
	public void setPercentDirect(float percent) {
		setLengthDirect(minLen + (totalLen - minLen) * percent / 100);
	}

	public void setSpeedScale(float scale) {
		this.speedScale = scale;
	}
}
