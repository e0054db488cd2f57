/*
 * A plain stand-in of the engine: the current scene, the camera (with its HUD), texture and font bookkeeping and
 * the update-thread queue. update(seconds) is one frame: the queued runnables run, then the HUD and the current
 * scene are updated. onTouchEvent(event) dispatches at once: to the HUD in camera coordinates first, then, unless
 * the HUD took it, to the current scene in scene coordinates (camera coordinates moved by the camera's offset).
 */
package e.a.a.c;

import java.util.ArrayList;

public class a_2 {
	private final e.a.a.c.b.b_2 mCamera;
	private e.a.a.d.f.b_2 mScene;
	private final e.a.a.f.d.TextureManager mTextureManager = new e.a.a.f.d.TextureManager();
	private final e.a.a.f.c.FontManager mFontManager = new e.a.a.f.c.FontManager();
	private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();

	public a_2(final e.a.a.c.b.b_2 pCamera) {
		mCamera = pCamera;
	}

	/** The current scene. */
	public e.a.a.d.f.b_2 t() {
		return mScene;
	}

	/** Sets the current scene. */
	public void M(final e.a.a.d.f.b_2 pScene) {
		mScene = pScene;
	}

	/** The texture manager. */
	public e.a.a.f.d.TextureManager w() {
		return mTextureManager;
	}

	/** The font manager. */
	public e.a.a.f.c.FontManager q() {
		return mFontManager;
	}

	/** Runs pRunnable at the start of a later update; callable from any thread, also during an update. */
	public void runOnUpdateThread(final Runnable pRunnable) {
		synchronized (mUpdateThreadRunnables) {
			mUpdateThreadRunnables.add(pRunnable);
		}
	}

	/** One frame of pSecondsElapsed seconds. */
	public void update(final float pSecondsElapsed) {
		final Runnable[] runnables;
		synchronized (mUpdateThreadRunnables) {
			runnables = mUpdateThreadRunnables.toArray(new Runnable[mUpdateThreadRunnables.size()]);
			mUpdateThreadRunnables.clear();
		}
		for (Runnable runnable : runnables) {
			runnable.run();
		}
		final e.a.a.c.b.e.a_2 hud = mCamera.getHUD();
		if (hud != null) {
			hud.onUpdate(pSecondsElapsed);
		}
		if (mScene != null) {
			mScene.onUpdate(pSecondsElapsed);
		}
	}

	/** A touch at camera coordinates (0..800 x 0..480). */
	public boolean onTouchEvent(final e.a.a.e.a.a_2 pEvent) {
		final e.a.a.c.b.e.a_2 hud = mCamera.getHUD();
		if (hud != null && hud.onSceneTouchEvent(pEvent)) {
			return true;
		}
		if (mScene == null) {
			return false;
		}
		final float dx = mCamera.getMinX(), dy = mCamera.getMinY();
		return mScene.onSceneTouchEvent(dx == 0 && dy == 0 ? pEvent : new e.a.a.e.a.TouchEvent(pEvent.getAction(), pEvent.d() + dx, pEvent.e() + dy));
	}
}
