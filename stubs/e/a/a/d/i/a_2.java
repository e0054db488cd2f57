/* A plain stand-in of the engine's changeable text: a text whose string (of any length) can be replaced. */
package e.a.a.d.i;

public class a_2 extends Text {
	public a_2(final float pX, final float pY, final e.a.a.f.c.a_2 pFont, final String pText) {
		super(pX, pY, pFont, pText);
	}

	/** pMaxLength only sized the original's glyph buffer; longer strings are accepted. */
	public a_2(final float pX, final float pY, final e.a.a.f.c.a_2 pFont, final String pText, final int pMaxLength) {
		super(pX, pY, pFont, pText);
	}

	public void setText(final String pText) {
		updateText(pText);
	}
}
