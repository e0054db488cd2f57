/*
 * Shows a pause menu with Quit and Resume buttons over the game scene's HUD. setupGamePauseMenu
 * pauses the music, stops sounds and hides the lane and radar highlights. It then attaches the
 * dialog to GameScene.mHUD, takes the bottom UI out of touch handling, sends HUD touches here and
 * freezes the mine sprite. onSceneTouchEvent remembers the button hit when f() is true and calls
 * onClick when h() is true over it. Both branches of onClick call clear first, which gives touches
 * back to the game scene.
 */
package com.xy.kom.scenes;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.GameActivity;
import com.xy.kom.layer.GameDlg;

import e.a.a.d.f.b_2;
import e.a.a.d.h.c_2;
import e.a.a.e.a.a_2;

public class GamePauseDlg extends GameDlg implements b_2.b_3{

	/**
	 * Scene whose HUD, sprites, state and music this dialog changes while it is shown.
	 */
	public GameScene mGameScene;
	
	//Regions
	public PlistTextureRegion rLPause;
	/**
	 * Two-tile button region: tile 0 is shown normally and tile 1 while a button is held. Resume
	 * uses it directly and Quit uses rBtn.deepCopy().
	 */
	public PlistComposedTextureRegion rBtn;
	private PlistTextureRegion rLQuit, rLResume;
	
	//Sprites
	private c_2 sLPause;
	private ComposedAnimatedSprite sBtnQuit, sBtnResume;	
	private c_2 sLQuit, sLResume;
		
	/**
	 * Button picked by the latest event with f() true, or null if that event hit neither button;
	 * it is kept across events until h() is true.
	 */
	private ComposedAnimatedSprite btnChosen = null;
	
	public GamePauseDlg(GameScene pGameScene){
		mGameScene = pGameScene;
		
		init();
	}
	
	@Override
	public void initRegion(){
		super.initRegion();
		rBtn = 
			PlistTextureRegionFactory.
			createComposedFromAsset(GameDlg.tGameDlg, "pause_btn_up.png", "pause_btn_down.png");
		
		rLPause = PlistTextureRegionFactory.createFromAsset(GameDlg.tGameDlg, "z_pause.png");
		rLQuit = PlistTextureRegionFactory.createFromAsset(GameDlg.tGameDlg, "z_quit.png");
		rLResume = PlistTextureRegionFactory.createFromAsset(GameDlg.tGameDlg, "z_resume.png");
	}
	
	@Override
	public void initSprite(){
		// Centred on x = 400: a 200 px wide title would start at x = 300.
		sLPause = 
			new c_2(
				400 - rLPause.getWidth() / 2, 
				120, 
				rLPause);
		
		sBtnResume = 
				new ComposedAnimatedSprite(
						430, 
						240, 
						rBtn);
				
		// Quit ends at x = 370, leaving a 60 px gap before Resume at x = 430, on the same row. A
		// 150 px tile would put Quit at x = 220.
		sBtnQuit = 
			new ComposedAnimatedSprite(
					370 - rBtn.getTileWidth(), 
					sBtnResume.getY(), 
					rBtn.deepCopy());

		// Each label is centred on its button: a 90 px label on a 150 px button at x = 220 lands
		// at 220 + 30 = 250.
		sLQuit = 
			new c_2(
					sBtnQuit.getX() + (sBtnQuit.getWidth() - rLQuit.getWidth())/2, 
					sBtnQuit.getY()+ (sBtnQuit.getHeight() - rLQuit.getHeight())/2, 
					rLQuit);
		
		sLResume =
			new c_2(
					sBtnResume.getX() + (sBtnResume.getWidth()- rLResume.getWidth())/2,
					sBtnResume.getY() + (sBtnResume.getHeight() - rLResume.getHeight())/2,
					rLResume);		
	}
	
	@Override
	public void attachEverything(){
		attachChild(sGrayCover);
		attachChild(sLPause);
		attachChild(sBtnQuit);
		attachChild(sBtnResume);
		attachChild(sLQuit);
		attachChild(sLResume);
	}
	
	/**
	 * Quit is tested first, so it wins where both buttons contain the point; returns null if
	 * neither does.
	 */
	private ComposedAnimatedSprite getChosenBtn(float pX, float pY){
		if (sBtnQuit.contains(pX, pY))
			return sBtnQuit;
		else if (sBtnResume.contains(pX, pY))
			return sBtnResume;
		return null;
	}
	
	private void onClick(ComposedAnimatedSprite pChosenBtn){
		if (pChosenBtn == sBtnResume){
			clear();
			GameScene.mState = GameScene.GameSceneState.GAME_RUNNING;
			GameActivity.sSoundPlayer.playBGMusic();
			
			// Undoes the setIgnoreUpdate(true) from setupGamePauseMenu so the mine sprite updates
			// again.
			mGameScene.mMineSprite.setIgnoreUpdate(false);
			mGameScene.clearUserUnit();
		}
		else if (pChosenBtn == sBtnQuit){
			// clear runs before back(), and the state is set to GAME_FAIL only after back()
			// returns.
			clear();
			mGameScene.back();
			GameScene.mState = GameScene.GameSceneState.GAME_FAIL;
		}
	}
	
	//////////
	
	public synchronized void setupGamePauseMenu(){
		GameActivity.sSoundPlayer.pauseBGMusic();
		GameActivity.sSoundPlayer.stopAllSounds();
		
		mGameScene.mLaneHLSprite.setVisible(false);
		mGameScene.mRadarHLSprite.setVisible(false);
		mGameScene.clearUserUnit();
		
		// Detaches first so the dialog leaves any earlier parent before joining the HUD at the
		// origin.
		detachSelf();
		setPosition(0, 0);
		GameScene.mHUD.attachChild(this);
		// While paused the bottom UI stops taking touches; clear registers it again, together with
		// mPauseIconSprite.
		GameScene.mHUD.unregisterTouchArea(mGameScene.mMainUIBottomSprite);
		
		GameScene.mHUD.setOnSceneTouchListener(this);	
		mGameScene.mMineSprite.setIgnoreUpdate(true);
	}
	
	/////////
	
	public void clear(){
		//这个和GameScene中的set是否对称？
		detachSelf();

		// Puts the game scene back as the HUD's touch listener that setupGamePauseMenu replaced.
		GameScene.mHUD.setOnSceneTouchListener(mGameScene);
		GameScene.mHUD.registerTouchArea(mGameScene.mMainUIBottomSprite);
		GameScene.mHUD.registerTouchArea(mGameScene.mPauseIconSprite);
		mGameScene.mGameActivity.CheckAndHideAD();
	}

	@Override
	public boolean onSceneTouchEvent(b_2 pTouchScene,
			a_2 pSceneTouchEvent) {
		float x = pSceneTouchEvent.d();
		float y = pSceneTouchEvent.e();
		
		if (pSceneTouchEvent.f()){
			btnChosen = getChosenBtn(x,y);
			if (btnChosen != null)
				btnChosen.setCurrentTileIndex(1);
		}
		else if (btnChosen != null){
			// Over the picked button, h() fires onClick; otherwise it stays on tile 1. Moving off
			// the button shows tile 0, and moving back shows tile 1 again.
			if (btnChosen.contains(x,y)) {
				if (pSceneTouchEvent.h()) {
					onClick(btnChosen);
				}
				else {
					btnChosen.setCurrentTileIndex(1);
				}
			} else {
				btnChosen.setCurrentTileIndex(0);
			}
			
			// Runs after onClick, so the button returns to tile 0 and the next press starts with
			// no button picked.
			if (pSceneTouchEvent.h()){
				btnChosen.setCurrentTileIndex(0);
				btnChosen = null;
			}
		}
		// Returns true for every event, so the HUD passes nothing further while the menu is up.
		return true;
	}
}
