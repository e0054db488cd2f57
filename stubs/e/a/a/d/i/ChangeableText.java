/* A plain stand-in of the engine's changeable text under its plain name. */
package e.a.a.d.i;

public class ChangeableText extends a_2 {
	public ChangeableText(final float pX, final float pY, final e.a.a.f.c.a_2 pFont, final String pText) {
		super(pX, pY, pFont, pText);
	}

	public ChangeableText(final float pX, final float pY, final e.a.a.f.c.a_2 pFont, final String pText, final int pMaxLength) {
		super(pX, pY, pFont, pText, pMaxLength);
	}
}
