/* A plain stand-in of the engine's bitmap source interface (something that can give a bitmap for an atlas). */
package e.a.a.f.d.e.c.c;

public interface b_2 {
	b_2 deepCopy();

	int getWidth();

	int getHeight();

	int getTexturePositionX();

	int getTexturePositionY();

	void setTexturePositionX(int pTexturePositionX);

	void setTexturePositionY(int pTexturePositionY);

	android.graphics.Bitmap onLoadBitmap(android.graphics.Bitmap.Config pBitmapConfig);
}
