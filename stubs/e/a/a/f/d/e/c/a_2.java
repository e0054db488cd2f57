/* A plain stand-in of the engine's bitmap texture atlas: a texture that lists the bitmap sources placed on it. */
package e.a.a.f.d.e.c;

import java.util.ArrayList;

public class a_2 extends e.a.a.f.d.a_2 {
	private final ArrayList<e.a.a.f.d.e.c.c.b_2> mSources = new ArrayList<e.a.a.f.d.e.c.c.b_2>();

	public a_2(final int pWidth, final int pHeight, final e.a.a.f.d.d_2 pTextureOptions) {
		super(pWidth, pHeight, pTextureOptions);
	}

	public void addTextureAtlasSource(final e.a.a.f.d.e.c.c.b_2 pSource, final int pTexturePositionX, final int pTexturePositionY) {
		pSource.setTexturePositionX(pTexturePositionX);
		pSource.setTexturePositionY(pTexturePositionY);
		mSources.add(pSource);
	}

	public void clearTextureAtlasSources() {
		mSources.clear();
	}
}
