/* A plain stand-in of the engine's texture region. */
package e.a.a.f.d.h;

public class b_2 extends a_2 {
	public b_2(final e.a.a.f.d.a_2 pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}

	public b_2 deepCopy() {
		return new b_2(getTexture(), getTexturePositionX(), getTexturePositionY(), getWidth(), getHeight());
	}
}
