/* A plain stand-in of the engine's texture: a size and whether the texture manager has it loaded. No pixels. */
package e.a.a.f.d;

public abstract class a_2 implements b_2 {
	private final int mWidth, mHeight;
	private volatile boolean mLoadedToHardware;

	public a_2(final int pWidth, final int pHeight, final d_2 pTextureOptions) {
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public boolean isLoadedToHardware() {
		return mLoadedToHardware;
	}

	public void setLoadedToHardware(final boolean pLoadedToHardware) {
		mLoadedToHardware = pLoadedToHardware;
	}
}
