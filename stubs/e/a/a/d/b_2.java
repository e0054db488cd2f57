/* A plain stand-in of the engine's entity interface. Every implementation is an e.a.a.d.a_2. */
package e.a.a.d;

import e.a.a.d.d.j;

public interface b_2 {
	void attachChild(b_2 pEntity);

	boolean detachSelf();

	boolean hasParent();

	b_2 getParent();

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	float getScaleX();

	float getScaleY();

	void setScale(float pScaleX, float pScaleY);

	float getScaleCenterX();

	float getRotation();

	void setRotation(float pRotation);

	float getAlpha();

	void setAlpha(float pAlpha);

	void setColor(float pRed, float pGreen, float pBlue);

	boolean isVisible();

	void setVisible(boolean pVisible);

	void registerEntityModifier(j pModifier);
}
