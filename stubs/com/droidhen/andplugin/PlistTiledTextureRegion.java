// A small working replacement of the plugin's tiled plist region: one frame of a PlistTexture
// split into columns x rows equal tiles.
package com.droidhen.andplugin;

public class PlistTiledTextureRegion extends e.a.a.f.d.h.d_2 {

	private final int mColumns, mRows;

	PlistTiledTextureRegion(PlistTexture texture, int[] frame, int columns, int rows) {
		super(texture, frame[0], frame[1], frame[2], frame[3], columns, rows);
		mColumns = columns;
		mRows = rows;
	}

	/** A copy with its own tile index (starting at this one's). */
	@Override
	public PlistTiledTextureRegion deepCopy() {
		PlistTiledTextureRegion copy = new PlistTiledTextureRegion((PlistTexture) getTexture(),
				new int[] { getTexturePositionX(), getTexturePositionY(), getWidth(), getHeight() }, mColumns, mRows);
		copy.setCurrentTileIndex(getCurrentTileIndex());
		return copy;
	}
}
