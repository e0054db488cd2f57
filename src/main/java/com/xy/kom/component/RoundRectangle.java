/*
 * Draws a nine-slice panel: one texture region is cut into a 3×3 grid of sprites whose corners
 * keep their size while the edges and centre stretch to any width and height. The constructor cuts
 * the grid and lays it out at the region's own size. setWidth, setHeight and setSize store the new
 * size and call updateBlocks, which resizes and moves the pieces. Collision always reports false
 * and culling is reported off.
 */
package com.xy.kom.component;

import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.scenes.SmartEntity;

import e.a.a.d.h.c_2;
import e.a.a.f.d.h.b_2;

/**
 * 圆角矩形
 * 
 * 
 */
public class RoundRectangle extends SmartEntity implements e.a.a.d.g.a_2 {

	/**
	 * Pieces in row order: 0–2 top, 3–5 middle, 6–8 bottom; 0, 2, 6 and 8 are corners of
	 * borderWidth by borderWidth pixels.
	 */
	private c_2[] blocks = new c_2[9];
	private b_2[] blockRegions = new b_2[9];
	private float mBorderWidth = 0;
	private float mWidth = 0;
	private float mHeight = 0;
	private float mBaseWidth = 0;
	private float mBaseHeight = 0;

	public RoundRectangle(PlistTexture texture, String regionName, int borderWidth) {
		this(PlistTextureRegionFactory.createFromAsset(texture, regionName), borderWidth);
	}

	public RoundRectangle(b_2 textureREgion, int borderWidth) {
		mBorderWidth = borderWidth;

		// Texture coordinates are fractions of the texture, so multiplying by the texture size
		// gives the region's pixel bounds.
		int min_x = Math.round(textureREgion.getTextureCoordinateX1() * textureREgion.getTexture().getWidth());
		int min_y = Math.round(textureREgion.getTextureCoordinateY1() * textureREgion.getTexture().getHeight());
		int max_x = Math.round(textureREgion.getTextureCoordinateX2() * textureREgion.getTexture().getWidth());
		int max_y = Math.round(textureREgion.getTextureCoordinateY2() * textureREgion.getTexture().getHeight());

		int med_min_x = min_x + borderWidth;
		int med_max_x = max_x - borderWidth;

		int med_min_y = min_y + borderWidth;
		int med_max_y = max_y - borderWidth;

		int[][] starts = { { min_x, min_y }, { med_min_x, min_y }, { med_max_x, min_y }, { min_x, med_min_y }, { med_min_x, med_min_y }, { med_max_x, med_min_y },
				{ min_x, med_max_y }, { med_min_x, med_max_y }, { med_max_x, med_max_y } };
		int[][] ends = { { med_min_x, med_min_y }, { med_max_x, med_min_y }, { max_x, med_min_y }, { med_min_x, med_max_y }, { med_max_x, med_max_y },
				{ max_x, med_max_y }, { med_min_x, max_y }, { med_max_x, max_y }, { max_x, max_y } };

		for (int i = 0; i < blocks.length; i++) {
			blockRegions[i] = new b_2(textureREgion.getTexture(), starts[i][0], starts[i][1], ends[i][0] - starts[i][0], ends[i][1] - starts[i][1]);
			// Each piece is placed at its offset inside the source region, so at base size the
			// pieces rebuild the image unchanged.
			blocks[i] = new c_2(starts[i][0] - min_x, starts[i][1] - min_y, blockRegions[i]);
			attachChild(blocks[i]);
		}
		mBaseWidth = mWidth = textureREgion.getWidth();
		mBaseHeight = mHeight = textureREgion.getHeight();
	}

	private void updateBlocks() {
		// Example with border 8 resized to 100×50: the top and bottom edges become 84 wide and the
		// left and right edges 34 high. The right column moves to x 92 and the bottom row to y 42.
		blocks[1].setWidth(mWidth - 2 * mBorderWidth);
		blocks[3].setHeight(mHeight - 2 * mBorderWidth);
		blocks[5].setHeight(mHeight - 2 * mBorderWidth);
		blocks[7].setWidth(mWidth - 2 * mBorderWidth);

		blocks[2].setPosition(mWidth - mBorderWidth, blocks[2].getY());
		blocks[5].setPosition(blocks[2].getX(), blocks[5].getY());

		blocks[6].setPosition(blocks[6].getX(), mHeight - mBorderWidth);
		blocks[7].setPosition(blocks[7].getX(), mHeight - mBorderWidth);
		// The last corner and the centre read positions and sizes set just above, so these lines
		// must stay after them.
		blocks[8].setPosition(blocks[2].getX(), blocks[6].getY());

		blocks[4].setSize(blocks[1].getWidth(), blocks[3].getHeight());
	}

	public boolean collidesWith(e.a.a.d.g.a_2 pOther) {
		return false;
	}

	public float getBaseHeight() {
		return mBaseHeight;
	}

	public float getBaseWidth() {
		return mBaseWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}

	public float getHeightScaled() {
		return mHeight * this.getScaleY();
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	public float getWidthScaled() {
		return mWidth * this.getScaleX();
	}

	public boolean isCullingEnabled() {
		return false;
	}

	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {

	}

	public void setCullingEnabled(boolean pCullingEnabled) {

	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
		updateBlocks();
	}

	public void setSize(float pWidth, float pHeight) {
		mWidth = pWidth;
		mHeight = pHeight;
		updateBlocks();
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
		updateBlocks();
	}
}
