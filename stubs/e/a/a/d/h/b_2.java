/* A plain stand-in of the engine's sprite base: a shape showing a texture region (no drawing). */
package e.a.a.d.h;

public abstract class b_2 extends e.a.a.d.Shape {
	protected b_2(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
