/* A plain stand-in of the engine's texture region under its plain name. */
package e.a.a.f.d.h;

public class TextureRegion extends b_2 {
	public TextureRegion(final e.a.a.f.d.a_2 pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
	}
}
