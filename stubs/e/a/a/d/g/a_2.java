/* A plain stand-in of the engine's shape interface (an entity with a size). */
package e.a.a.d.g;

public interface a_2 extends e.a.a.d.b_2 {
	boolean collidesWith(a_2 pOther);

	float getBaseWidth();

	float getBaseHeight();

	float getWidth();

	float getHeight();

	float getWidthScaled();

	float getHeightScaled();

	boolean isCullingEnabled();

	void setCullingEnabled(boolean pCullingEnabled);

	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);
}
