/* A plain stand-in of the engine's relative move modifier under its plain name. */
package e.a.a.d.d;

public class MoveByModifier extends l {
	public MoveByModifier(final float pDuration, final float pByX, final float pByY) {
		super(pDuration, pByX, pByY);
	}
}
