/*
 * Splash scene that shows logo.jpg as the background while the activity finishes setting up.
 * initTextures creates the 1024x512 texture, loadTexture loads it, initTextureRegions cuts the
 * logo region from it and createBGAndSprites makes it the background. The constructor starts a
 * Handler loop that checks mGameActivity.bInitlized every 100 ms and calls removeLogoScene once it
 * is true. animate starts the activity's init thread on the UI thread.
 */
package com.xy.kom.scenes;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;

import e.a.a.d.f.c.e_2;
import e.a.a.d.h.c_2;
import e.a.a.f.d.d_2;
import e.a.a.f.d.e.c.a_2;
import e.a.a.f.d.h.b_2;

import java.util.ArrayList;

public class LogoScene extends SmartScene {
	
	public a_2 tLogo;
	public b_2 mCoverBgRegion;
		
	public e_2 mLogoBg;
	private final static int MSG_CHECK = 1;
	
	// Polls until the activity has finished initializing, then removes the logo scene
	private Handler mHandler = new Handler(new Handler.Callback() {
		// Only MSG_CHECK is handled; other messages return false and go to the Handler's default
		// handling.
		public boolean handleMessage(Message msg) {
			if (MSG_CHECK == msg.what) {
				if (mGameActivity.bInitlized) {
					mGameActivity.removeLogoScene();
				} else {
					// Checks again after 100 ms; an init taking one second means about ten checks.
					mHandler.sendEmptyMessageDelayed(MSG_CHECK, 100);
				}
				return true;
			}
			return false;
		};
	});
	
	public void animate() {		
		mGameActivity.runOnUiThread(new Runnable(){
			public void run(){
				mGameActivity.startInitThread();				
			}
		});	
	}
	
	@Override
	public void attachEverything() {		
	}

	@Override
	public void createBGAndSprites() {
		
		mLogoBg = new e_2(new e.a.a.d.h.c_2(0, 0, mCoverBgRegion));
		
		setBackground(mLogoBg);		
	}
	
	public LogoScene(GameActivity pActivity) {
		super(pActivity);
		// The first check is posted without delay. The Handler binds to the constructing thread's
		// Looper, so this thread must have one.
		mHandler.sendEmptyMessage(MSG_CHECK);
	}
	
	@Override
	public void initTextures() {
		tLogo = new a_2(1024, 512, d_2.h);
		mTexturesAL = new ArrayList<>();
		mTexturesAL.add(tLogo);
				
	}
	
	@Override
	public void loadTexture() {
		AppContext.loadTextures(tLogo);
	
	}
	
	@Override
	public void initTextureRegions() {
		// Needs tLogo, so it must run after initTextures.
		mCoverBgRegion = e.a.a.f.d.e.c.b_2.a(tLogo, mGameActivity, "logo.jpg", 0, 0);	
	}
	
	@Override
	public void registerHandlers() {
	
	}
	
	@Override
	public boolean IsTexturesLoaded() {
		// Always reports the textures as loaded, whatever loadTexture has done.
		return true;
	}
	
	@Override
	public void registerTouchAreas() {
	
	}	
	
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent){
		// Swallows Back presses while the logo shows; every other key, and Back with any other
		// action, returns false.
		if( (pKeyCode == KeyEvent.KEYCODE_BACK) && (pEvent.getAction() == KeyEvent.ACTION_DOWN)){				
			return true;
		}
		return false;		
	}

	public void unloadResource() {
		AppContext.getActivity().getEngine().w().e(tLogo);		
	}
}
