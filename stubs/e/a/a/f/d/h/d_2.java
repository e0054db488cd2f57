/*
 * A plain stand-in of the engine's tiled texture region: a region cut into columns x rows equal tiles, with the
 * current tile index kept on the region (so each copy has its own).
 */
package e.a.a.f.d.h;

public class d_2 extends a_2 {
	private final int mTileColumns, mTileRows;
	private int mCurrentTileIndex;

	public d_2(final e.a.a.f.d.a_2 pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileWidth() {
		return getWidth() / mTileColumns;
	}

	public int getTileHeight() {
		return getHeight() / mTileRows;
	}

	public int getTileCount() {
		return mTileColumns * mTileRows;
	}

	public int getCurrentTileIndex() {
		return mCurrentTileIndex;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileIndex = pTileIndex;
	}

	/** A copy with its own tile index (starting at this one's). */
	public d_2 deepCopy() {
		final d_2 copy = new d_2(getTexture(), getTexturePositionX(), getTexturePositionY(), getWidth(), getHeight(), mTileColumns, mTileRows);
		copy.mCurrentTileIndex = mCurrentTileIndex;
		return copy;
	}
}
