/*
 * A plain stand-in of the engine's region factory for bitmap atlases: a region at (x, y) on the atlas, as large
 * as the asset image (its size is read from the image header). A missing or unreadable asset gives a region
 * covering the rest of the atlas from (x, y).
 */
package e.a.a.f.d.e.c;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class b_2 {
	/** Creates a region from an asset image. */
	public static e.a.a.f.d.h.b_2 a(final a_2 pAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		int width = pAtlas.getWidth() - pTexturePositionX, height = pAtlas.getHeight() - pTexturePositionY;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, options);
			if (options.outWidth > 0 && options.outHeight > 0) {
				width = options.outWidth;
				height = options.outHeight;
			}
		} catch (IOException e) {
			// no such asset: keep the default size
		}
		return new e.a.a.f.d.h.b_2(pAtlas, pTexturePositionX, pTexturePositionY, width, height);
	}
}
