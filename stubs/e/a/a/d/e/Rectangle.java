/* A plain stand-in of the engine's rectangle under its plain name. */
package e.a.a.d.e;

public class Rectangle extends c_2 {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
