/*
 * A plain stand-in of the engine's font (no glyph texture is drawn). Metrics are kept simple: a character is
 * half the font size wide (a full size for CJK and other wide characters), a line is the font size high
 * (rounded up) and lines have no gap.
 */
package e.a.a.f.c;

public class a_2 {
	private final float mSize;

	public a_2(final e.a.a.f.d.a_2 pTexture, final android.graphics.Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		mSize = pSize;
	}

	public int getLineHeight() {
		return (int) Math.ceil(mSize);
	}

	public int getLineGap() {
		return 0;
	}

	public float getStringWidth(final String pText) {
		float width = 0;
		for (int i = 0; i < pText.length(); i++) {
			width += pText.charAt(i) < 0x2E80 ? 0.5f : 1f;
		}
		return width * mSize;
	}
}
