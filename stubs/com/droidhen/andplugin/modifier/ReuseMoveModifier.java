// A small working replacement of the plugin's reusable move modifier: moves the entity in a
// straight line to (x, y); the start is read from the entity when the move begins (again after
// reset), and the duration is the distance times secondsPerPixel.
package com.droidhen.andplugin.modifier;

public class ReuseMoveModifier extends BaseModifier {

	private final float mToX, mToY, mSecondsPerPixel;
	private float mFromX, mFromY, mDuration;

	public ReuseMoveModifier(float x, float y, float secondsPerPixel) {
		mToX = x;
		mToY = y;
		mSecondsPerPixel = secondsPerPixel;
	}

	@Override
	void onStart(e.a.a.d.b_2 entity) {
		mFromX = entity.getX();
		mFromY = entity.getY();
		mDuration = (float) Math.hypot(mToX - mFromX, mToY - mFromY) * mSecondsPerPixel;
	}

	@Override
	float step(float seconds, e.a.a.d.b_2 entity) {
		return move(seconds, mDuration, mFromX, mFromY, mToX, mToY, entity);
	}

	@Override
	void moveTo(float x, float y, e.a.a.d.b_2 entity) {
		entity.setPosition(x, y);
	}

	@Override
	public e.a.a.d.d.j deepCopy() {
		return new ReuseMoveModifier(mToX, mToY, mSecondsPerPixel);
	}

	@Override
	public float getDuration() { return mDuration; }
}
