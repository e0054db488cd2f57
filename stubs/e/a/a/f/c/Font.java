/* A plain stand-in of the engine's font under its plain name. */
package e.a.a.f.c;

public class Font extends a_2 {
	public Font(final e.a.a.f.d.a_2 pTexture, final android.graphics.Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		super(pTexture, pTypeface, pSize, pAntiAlias, pColor);
	}
}
