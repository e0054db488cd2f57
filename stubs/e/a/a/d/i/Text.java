/*
 * A plain stand-in of the engine's text: a shape whose size follows its string as measured by the font
 * (widest line by the font's string width; lines times line height plus the gaps between them).
 */
package e.a.a.d.i;

public class Text extends e.a.a.d.Shape {
	private final e.a.a.f.c.a_2 mFont;

	public Text(final float pX, final float pY, final e.a.a.f.c.a_2 pFont, final String pText) {
		super(pX, pY, measure(pFont, pText)[0], measure(pFont, pText)[1]);
		mFont = pFont;
	}

	void updateText(final String pText) {
		final float[] size = measure(mFont, pText);
		setSize(size[0], size[1]);
	}

	private static float[] measure(final e.a.a.f.c.a_2 pFont, final String pText) {
		final String[] lines = pText.split("\n", -1);
		float width = 0;
		for (String line : lines) {
			width = Math.max(width, pFont.getStringWidth(line));
		}
		return new float[] { width, lines.length * pFont.getLineHeight() + (lines.length - 1) * pFont.getLineGap() };
	}
}
