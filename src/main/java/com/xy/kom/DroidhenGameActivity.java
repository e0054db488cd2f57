/*
 * Base activity that leaves engine, resource and scene loading to subclasses and ties background
 * music and scene pausing to window focus. Losing focus pauses the music and the game scene,
 * regaining it resumes them, and in both cases the status scene then gets handleEnergyRestore if
 * it exists. pauseBgMusic and the focus handler share bNeedResumeSound, so music is resumed only
 * if this class paused it.
 */
package com.xy.kom;

import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.StatusScene;
import com.xy.kom.sounds.SoundPlayer;
import com.xy.kom.stages.StageData;

import e.a.a.c.a_2;
import e.a.a.h.b.b_2;

public abstract class DroidhenGameActivity extends b_2 {

	//是否获取了焦点
	public static boolean bHasFocus = true;
	
	/**
	 * Set only when pauseBgMusic actually calls h(); cleared before the resume attempt, so a
	 * failing j() is not retried on the next focus gain.
	 */
	private boolean bNeedResumeSound;

	@Override
	public abstract a_2 onLoadEngine();

	@Override
	public abstract void onLoadResources();

	@Override
	public abstract e.a.a.d.f.b_2 onLoadScene();

	@Override
	public abstract void onLoadComplete();

	@Override
	public void onPause() {
		super.onPause();
		pauseBgMusic();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(final boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		bHasFocus = hasFocus;

		if (!hasFocus) {
			pauseBgMusic();
			// The game scene is paused only while StageData.mTotalTimeSlot is positive; at 0 it is
			// left running when focus goes.
			if (GameActivity.mGameScene != null
					&& StageData.mTotalTimeSlot > 0) {
				GameActivity.mGameScene.onPause();
			}
			if (GameActivity.mStatusScene == null) {
				return;
			}
		} else {
			if (bNeedResumeSound) {
				bNeedResumeSound = false;
				if (SoundPlayer.mSoundGameBg != null
						&& getEngine().t() != GameActivity.mGameScene) {
					try {
						SoundPlayer.mSoundGameBg.j();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
			}

			if (GameActivity.mGameScene != null) {
				GameActivity.mGameScene.onResume();
			}
			if (GameActivity.mStatusScene == null) {
				return;
			}
		}

		GameActivity.mStatusScene.handleEnergyRestore();
	}

	public void pauseBgMusic() {
		if (SoundPlayer.mSoundGameBg != null && SoundPlayer.mSoundGameBg.g()) {
			try {
				SoundPlayer.mSoundGameBg.h();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			bNeedResumeSound = true;
		}
	}

}
