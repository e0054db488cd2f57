/* A plain stand-in of the engine's touch event under its plain name; the engine hands out only these. */
package e.a.a.e.a;

public class TouchEvent extends a_2 {
	public TouchEvent(final int pAction, final float pX, final float pY) {
		super(pAction, pX, pY);
	}
}
