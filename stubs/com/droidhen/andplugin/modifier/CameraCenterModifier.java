// A small working replacement of the plugin's camera modifier: moves the camera centre in a
// straight line from where it is when the modifier starts to (x, y) over the given seconds.
package com.droidhen.andplugin.modifier;

public class CameraCenterModifier extends BaseModifier {

	private final float mDuration, mToX, mToY;
	private final e.a.a.c.b.b_2 mCamera;
	private float mFromX, mFromY;

	public CameraCenterModifier(float seconds, e.a.a.c.b.b_2 camera, float x, float y) {
		mDuration = seconds;
		mCamera = camera;
		mToX = x;
		mToY = y;
	}

	@Override
	void onStart(e.a.a.d.b_2 entity) {
		mFromX = mCamera.l();
		mFromY = mCamera.m();
	}

	@Override
	float step(float seconds, e.a.a.d.b_2 entity) {
		return move(seconds, mDuration, mFromX, mFromY, mToX, mToY, entity);
	}

	@Override
	void moveTo(float x, float y, e.a.a.d.b_2 entity) {
		mCamera.A(x, y);
	}

	@Override
	public e.a.a.d.d.j deepCopy() {
		return new CameraCenterModifier(mDuration, mCamera, mToX, mToY);
	}

	@Override
	public float getDuration() { return mDuration; }
}
