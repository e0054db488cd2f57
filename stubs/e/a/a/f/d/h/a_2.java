/* A plain stand-in of the engine's texture region base: a rectangle (in pixels) on a texture. */
package e.a.a.f.d.h;

public abstract class a_2 {
	private final e.a.a.f.d.a_2 mTexture;
	private final int mTexturePositionX, mTexturePositionY;
	private int mWidth, mHeight;
	private boolean mFlippedHorizontal;

	public a_2(final e.a.a.f.d.a_2 pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		mTexture = pTexture;
		mTexturePositionX = pTexturePositionX;
		mTexturePositionY = pTexturePositionY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public e.a.a.f.d.a_2 getTexture() {
		return mTexture;
	}

	public int getTexturePositionX() {
		return mTexturePositionX;
	}

	public int getTexturePositionY() {
		return mTexturePositionY;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setWidth(final int pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(final int pHeight) {
		mHeight = pHeight;
	}

	/** Texture coordinates are fractions of the texture size. */
	public float getTextureCoordinateX1() {
		return (float) mTexturePositionX / mTexture.getWidth();
	}

	public float getTextureCoordinateY1() {
		return (float) mTexturePositionY / mTexture.getHeight();
	}

	public float getTextureCoordinateX2() {
		return (float) (mTexturePositionX + mWidth) / mTexture.getWidth();
	}

	public float getTextureCoordinateY2() {
		return (float) (mTexturePositionY + mHeight) / mTexture.getHeight();
	}

	/**
	 * Only the flag is stored; the coordinates above ignore it, unlike the engine, whose flipped
	 * region mirrors its texture coordinates.
	 */
	public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
		mFlippedHorizontal = pFlippedHorizontal;
	}
}
