/*
 * Draws a ring of copies of one point image and cycles their transparency as a busy indicator. The
 * constructor spreads the points on a circle and sets the first fade. After animate(frameTime),
 * each update counts down the frame time and calls next(), which shifts the fade one step, until
 * stopAnimate() is called.
 */
package com.xy.kom.component;

import javax.microedition.khronos.opengles.GL10;

import com.xy.kom.layer.Layer;

import e.a.a.d.h.c_2;
import e.a.a.f.d.h.b_2;

/**
 * 等待正在加载的动画效果
 * 
 */
public class LoadingCircle extends Layer {
	/**
	 * 数量
	 */
	public final int count;
	/**
	 * count个点 均匀分布在圆上。 形成动画
	 */
	public final c_2[] sprites;
	/**
	 * 每帧动画的耗时
	 */
	private float frameTime;
	/**
	 * 当前帧所剩下的时间
	 */
	private float curFrameLeft;

	/**
	 * 是否处于动画状态
	 */
	private boolean inAnimation = false;

	/**
	 * Offset of the fade pattern; next() only increments it and updateAlpha reduces it modulo
	 * count.
	 */
	private int curIndex = 0;

	/**
	 * 
	 * @param midX
	 *            圆所在区域左边的x轴（圆心为 midX + radius）
	 * @param midY
	 *            圆所在区域上边的y 轴（圆心为 midY + radius）
	 * @param region
	 *            点的图片
	 * @param radius
	 *            半径
	 * @param count
	 *            count个点
	 */
	public LoadingCircle(int midX, int midY, b_2 region, int radius, int count) {
		this.count = count;
		sprites = new c_2[count];
		// 我们将坐标点 按中心点来配置
		int startX = midX + radius - region.getWidth() / 2;
		int startY = midY + radius - region.getHeight() / 2;

		for (int i = 0; i < sprites.length; ++i) {
			// The step angle is negative, so point i sits at angle -i·2π/count; startX and startY
			// already subtract half the image size so each image is centred on the circle.
			final double perRadians = 2 * Math.PI / (-count);// 两点之间的角度
			float cosv = (float) Math.cos(perRadians * i);
			float sinv = (float) Math.sin(perRadians * i);
			sprites[i] = new c_2(startX + cosv * radius, startY + sinv * radius, region);
			this.attachChild(sprites[i]);
			sprites[i].setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_DST_ALPHA);
		}
		curIndex = 0;
		updateAlpha();
	}

	private void updateAlpha() {
		for (int j = 0; j < sprites.length; ++j) {
			// Example with count 8: at curIndex 0 sprite 0 gets alpha 1 and sprite 7 gets 1/8;
			// after one next() sprite 7 gets 1 and sprite 0 gets 7/8, so the brightest point moves
			// to the previous index.
			sprites[j].setAlpha((count - (curIndex + j) % count) * 1.0f / count);
		}
	}

	/**
	 * 
	 * @param frameTime
	 *            一帧动画的耗时
	 */
	public void animate(float frameTime) {
		this.frameTime = frameTime;
		this.curFrameLeft = frameTime;
		inAnimation = true;
	}

	public void next() {
		curIndex = curIndex + 1;
		updateAlpha();
	}

	@Override
	public void onAttached() {

	}

	@Override
	public void onDetached() {

	}

	@Override
	public void onManagedUpdate(final float pSecondsElapsed) {
		if (inAnimation) {
			curFrameLeft -= pSecondsElapsed;
			if (curFrameLeft <= 0) {
				// The overshoot carries into the next frame: frameTime 0.1 with 0.02 left and 0.05
				// elapsed gives 0.07. At most one step is taken per update.
				curFrameLeft = frameTime + curFrameLeft;
				next();
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}

	public void stopAnimate() {
		inAnimation = false;
	}
}
