package com.xy.kom.sounds;

import android.content.Context;

import com.xy.kom.CCPrefs;

/**
 * Background music and sound effects by index. No audio is decoded here: the music and every
 * sound slot are plain state (playing or not), following the music and sound prefs.
 * Sound indices: 0 click, 1 purchase, 11 card chosen or removed, 16-18 deaths by camp, 23 OK,
 * 24 cancel, and the units' attack sounds.
 */
public class SoundPlayer {
	public static final int SOUND_NUM = 25;

	/** The background track: g() is playing, h() pauses, j() plays or resumes. */
	public static class Music {
		private boolean mbPlaying;

		public synchronized boolean g() {
			return mbPlaying;
		}

		public synchronized void h() {
			mbPlaying = false;
		}

		public synchronized void j() {
			mbPlaying = true;
		}
	}

	public static Music mSoundGameBg;

	private boolean mbMusicEnabled;
	private boolean mbSoundEnabled;
	private final boolean[] mSoundPlaying = new boolean[SOUND_NUM];

	public SoundPlayer(Context context) {
		mbMusicEnabled = CCPrefs.isMusicEnabled(context);
		mbSoundEnabled = CCPrefs.isSoundEnabled(context);
		mSoundGameBg = new Music();
	}

	public synchronized void playSound(int index) {
		if (mbSoundEnabled && index >= 0 && index < SOUND_NUM) {
			mSoundPlaying[index] = true;
		}
	}

	public synchronized void stopAllSounds() {
		for (int i = 0; i < SOUND_NUM; i++) {
			mSoundPlaying[i] = false;
		}
	}

	/** Starts or resumes the track when music is on; playing it again changes nothing. */
	public void playBGMusic() {
		if (mbMusicEnabled && !mSoundGameBg.g()) {
			mSoundGameBg.j();
		}
	}

	public void pauseBGMusic() {
		if (mSoundGameBg.g()) {
			mSoundGameBg.h();
		}
	}

	public void stopBGMusic() {
		mSoundGameBg.h();
	}

	public void setMusicEnabled(boolean enabled) {
		mbMusicEnabled = enabled;
	}

	public boolean isMusicEnabled() {
		return mbMusicEnabled;
	}

	public synchronized void setSoundEnabled(boolean enabled) {
		mbSoundEnabled = enabled;
		if (!enabled) {
			stopAllSounds();
		}
	}
}
