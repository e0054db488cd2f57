/* A plain stand-in of the engine's sprite background (a scene background showing one sprite; no drawing). */
package e.a.a.d.f.c;

public class e_2 {
	private final e.a.a.d.h.c_2 mSprite;

	public e_2(final e.a.a.d.h.c_2 pSprite) {
		mSprite = pSprite;
	}
}
