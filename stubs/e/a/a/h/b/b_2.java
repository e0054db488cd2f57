/*
 * A plain stand-in of the engine's base game activity. onCreate: onLoadEngine() -> onLoadResources() ->
 * onLoadScene() (made the engine's scene) -> a RenderView as content view -> onLoadComplete(). From onResume
 * until onPause the engine is ticked on the main looper: one update of 0.016 s every 16 ms.
 */
package e.a.a.h.b;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class b_2 extends Activity {
	private static final long FRAME_MILLIS = 16;
	private static final float FRAME_SECONDS = 0.016f;

	private e.a.a.c.a_2 mEngine;
	private final Handler mFrameHandler = new Handler(Looper.getMainLooper());
	private boolean mFramesRunning;
	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			mFrameHandler.postDelayed(this, FRAME_MILLIS);
			mEngine.update(FRAME_SECONDS);
		}
	};

	public abstract e.a.a.c.a_2 onLoadEngine();

	public abstract void onLoadResources();

	public abstract e.a.a.d.f.b_2 onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(final Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		onLoadResources();
		mEngine.M(onLoadScene());
		setContentView(new RenderView(this, mEngine));
		onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mFramesRunning) {
			mFramesRunning = true;
			mFrameHandler.postDelayed(mFrame, FRAME_MILLIS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopFrames();
	}

	@Override
	protected void onDestroy() {
		stopFrames();
		super.onDestroy();
	}

	private void stopFrames() {
		mFramesRunning = false;
		mFrameHandler.removeCallbacks(mFrame);
	}

	public e.a.a.c.a_2 getEngine() {
		return mEngine;
	}

	public void runOnUpdateThread(final Runnable pRunnable) {
		mEngine.runOnUpdateThread(pRunnable);
	}
}
