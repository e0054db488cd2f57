/*
 * Sprite that also turns with a host sprite. When a host is set and its rotation is nonzero,
 * applyRotation first rotates by the host's angle around a second center. It then applies the
 * sprite's own rotation through super. Both the host and the second center are set through
 * setters, and the center stays at 0,0 until setRotationCenter2 is called.
 */
package com.xy.kom.scenes;

import e.a.a.d.h.b_2;
import e.a.a.d.h.c_2;

import javax.microedition.khronos.opengles.GL10;

public class SpriteFreeRotation extends c_2
{
    public b_2 mHostSprite;
    public float mRotationCenterX2;
    public float mRotationCenterY2;
    
    public SpriteFreeRotation(final float x, final float y, final e.a.a.f.d.h.b_2 textureRegion) {
        super(x, y, textureRegion);
    }
    
    // Rotates around the second center by the host sprite's rotation before the own rotation.
    @Override
	public void applyRotation(final GL10 gl10) {
        if (this.mHostSprite != null) {
            final float rotation = this.mHostSprite.getRotation();
            // A zero host rotation skips the three GL calls.
            if (rotation != 0.0f) {
                // Translating to the center, rotating, then translating back turns the sprite
                // around the second center instead of the origin. Example: with center (10, 20)
                // and a 90° host angle, point (20, 20) maps to (10, 30).
                gl10.glTranslatef(this.mRotationCenterX2, this.mRotationCenterY2, 0.0f);
                gl10.glRotatef(rotation, 0.0f, 0.0f, 1.0f);
                gl10.glTranslatef(-this.mRotationCenterX2, -this.mRotationCenterY2, 0.0f);
            }
        }
        super.applyRotation(gl10);
    }
    
    public b_2 getHostSprite() {
        return this.mHostSprite;
    }
    
    public void setHostSprite(final b_2 mHostSprite) {
        this.mHostSprite = mHostSprite;
    }
    
    public void setRotationCenter2(final float mRotationCenterX2, final float mRotationCenterY2) {
        this.mRotationCenterX2 = mRotationCenterX2;
        this.mRotationCenterY2 = mRotationCenterY2;
    }
}
