/*
 * A plain stand-in of the engine's animated sprite: shows one tile of a tiled region (the tile index lives on
 * the region) and, while animating, steps through all tiles in a loop, one per frame duration.
 */
package e.a.a.d.h;

public class a_2 extends b_2 {
	private final e.a.a.f.d.h.d_2 mTiledTextureRegion;
	private boolean mAnimationRunning;
	private long mFrameDuration;
	private float mFrameElapsed;

	public a_2(final float pX, final float pY, final e.a.a.f.d.h.d_2 pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight());
		mTiledTextureRegion = pTiledTextureRegion;
	}

	public int getCurrentTileIndex() {
		return mTiledTextureRegion.getCurrentTileIndex();
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mTiledTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	/** Loops through all tiles from tile 0, pFrameDurationEach milliseconds per tile, until stopped. */
	public void animate(final long pFrameDurationEach) {
		mFrameDuration = pFrameDurationEach;
		mFrameElapsed = 0;
		mAnimationRunning = true;
		mTiledTextureRegion.setCurrentTileIndex(0);
	}

	public void stopAnimation() {
		mAnimationRunning = false;
	}

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		mTiledTextureRegion.setCurrentTileIndex(pTileIndex);
	}

	public boolean isAnimationRunning() {
		return mAnimationRunning;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (mAnimationRunning && mFrameDuration > 0) {
			mFrameElapsed += pSecondsElapsed * 1000;
			final int tileCount = mTiledTextureRegion.getTileCount();
			while (mFrameElapsed >= mFrameDuration) {
				mFrameElapsed -= mFrameDuration;
				mTiledTextureRegion.setCurrentTileIndex((mTiledTextureRegion.getCurrentTileIndex() + 1) % tileCount);
			}
		}
		super.onManagedUpdate(pSecondsElapsed);
	}
}
