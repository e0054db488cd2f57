/* A plain stand-in of the engine's touch event: an action (android MotionEvent codes) at a point. */
package e.a.a.e.a;

import android.view.MotionEvent;

public class a_2 {
	private final int mAction;
	private final float mX, mY;

	public a_2(final int pAction, final float pX, final float pY) {
		mAction = pAction;
		mX = pX;
		mY = pY;
	}

	public int getAction() {
		return mAction;
	}

	/** x */
	public float d() {
		return mX;
	}

	/** y */
	public float e() {
		return mY;
	}

	/** A press (ACTION_DOWN). */
	public boolean f() {
		return mAction == MotionEvent.ACTION_DOWN;
	}

	/** A move (ACTION_MOVE). */
	public boolean g() {
		return mAction == MotionEvent.ACTION_MOVE;
	}

	/** A release (ACTION_UP). */
	public boolean h() {
		return mAction == MotionEvent.ACTION_UP;
	}
}
