/* A plain stand-in of the engine's rectangle: a shape of a given size (no drawing). */
package e.a.a.d.e;

public class c_2 extends e.a.a.d.Shape {
	public c_2(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
