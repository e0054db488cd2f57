/*
 * Title screen with a locale-specific background and five buttons: play, more, help, music and
 * sound. setupScene is routed to backToStartMenu, which restarts sound, refreshes the toggle
 * icons, switches the scene in and lowers three buttons when sBoughtMoney is above zero. Play
 * creates the player if needed and moves to the status scene on the update thread. Help shows a
 * privacy dialog on the UI thread when the config enables it. Music and sound flip stored
 * preferences, and the back key asks for exit confirmation before finishing the activity.
 */
package com.xy.kom.scenes;

import android.view.KeyEvent;

import com.df.recharge.OnExitListener;
import com.df.recharge.Recharge;
import com.droidfun.app.PrivateDialog;
import com.droidhen.andplugin.ComposedAnimatedButton;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppConfig;
import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.GameActivity;

import e.a.a.d.f.b_2;
import e.a.a.d.f.c.e_2;
import e.a.a.f.d.d_2;

import java.util.ArrayList;

public class StartMenuScene extends SmartScene implements b_2.b_3
{
    public e.a.a.f.d.e.c.a_2 mStartBgTexture;
    public PlistTexture mStartBtnsTexture;
    public e.a.a.f.d.h.b_2 mCoverBgRegion;
    public PlistComposedTextureRegion mBtnPlayRegion;
    public PlistComposedTextureRegion mBtnMoreRegion;
    public PlistComposedTextureRegion mBtnHelpRegion;
    public PlistComposedTextureRegion mBtnMusicRegion;
    public PlistComposedTextureRegion mBtnSoundRegion;
    public e_2 mStartMenuBg;
    public ComposedAnimatedButton mBtnPlaySprite;
    public ComposedAnimatedButton mBtnMoreSprite;
    public ComposedAnimatedButton mBtnHelpSprite;
    public ComposedAnimatedButton mBtnMusicSprite;
    public ComposedAnimatedButton mBtnSoundSprite;
    
    public StartMenuScene(final GameActivity gameActivity) {
        super(gameActivity);
        this.setTouchAreaBindingEnabled(true);
        this.setOnSceneTouchListenerBindingEnabled(true);
    }
    
    /**
     * Checks only the two textures this scene creates, not tUICommon from its list. The null
     * checks let it run before initTextures.
     */
    public boolean IsTexturesLoaded() {
        return null != this.mStartBgTexture && this.mStartBgTexture.isLoadedToHardware() && null != this.mStartBtnsTexture && this.mStartBtnsTexture.isLoadedToHardware();
    }
    
    /**
     * Left empty because createBGAndSprites already attaches the buttons.
     */
    public void attachEverything() {
    }
    
    public void backToStartMenu() {
        GameActivity.sSoundPlayer.playSound(0);
        GameActivity.sSoundPlayer.playBGMusic();
        this.updateMusicSwitch();
        // swithToScene runs init, so on first entry the buttons are built there.
        this.swithToScene();
        this.mGameActivity.CheckAndShowAD();
        // Positions come from getInitialX/getInitialY rather than the current position, so
        // repeated calls do not add up the 18-unit shift.
        if (GameActivity.sBoughtMoney > 0) {
            this.mBtnPlaySprite.setPosition(this.mBtnPlaySprite.getInitialX(), this.mBtnPlaySprite.getInitialY() + 18.0f);
            this.mBtnMoreSprite.setPosition(this.mBtnMoreSprite.getInitialX(), this.mBtnMoreSprite.getInitialY() + 18.0f);
            this.mBtnHelpSprite.setPosition(this.mBtnHelpSprite.getInitialX(), this.mBtnHelpSprite.getInitialY() + 18.0f);
        }
    }
    
    @Override
    public void createBGAndSprites() {
        this.setBackground(this.mStartMenuBg = new e_2(new e.a.a.d.h.c_2(0.0f, 0.0f, this.mCoverBgRegion)));
        // Centered on x = 400; a tile width of 200 puts it at x = 300.
        this.mBtnPlaySprite = new ComposedAnimatedButton(400.0f - this.mBtnPlayRegion.getTileWidth() / 2, 319.0f, this.mBtnPlayRegion, new Runnable() {
            @Override
            public void run() {
                // The player is created lazily on the first press and reused afterwards.
                if (mGameActivity.mPlayer == null) {
                    mGameActivity.createPlayer();
                }
                // The scene change is posted to the update thread instead of running inside the
                // button callback.
                mGameActivity.runOnUpdateThread(new Runnable() {
                    @Override
                    public void run()
                    {
                        GameActivity.mStatusScene.setupScene();
                        GameActivity.sInstance.tryCacheAd();
                    }
                });
            }
        });
        // Right edge at x = 255. It is hidden below and left out of registerTouchAreas, so it
        // cannot be pressed.
        this.mBtnMoreSprite = new ComposedAnimatedButton(255 - this.mBtnMoreRegion.getTileWidth(), 338.0f, this.mBtnMoreRegion, new Runnable() {
            @Override
            public void run() {
            	mGameActivity.openMoreGameScreen();
            }
        });
        this.mBtnMoreSprite.setVisible(false);
        (this.mBtnHelpSprite = new ComposedAnimatedButton(8.0f, 18.0f, this.mBtnHelpRegion, new Runnable() {
            @Override
            public void run() {
                mGameActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The config value is cast to Boolean, and the dialog appears only when it
                        // is true.
                        if((Boolean)AppConfig.getConfig().get("showPrivate")) {
                        	PrivateDialog privateDialog = new PrivateDialog(mGameActivity, 
                        			(String)AppConfig.getConfig().get("privateFile"), 
                        			new PrivateDialog.PrivateListener() {
                        		@Override
                                public void onResult() {
                                    
                                }
                        	});
                        	privateDialog.show(true);
                        }
                    }
                    
                });
            }
        })).setScale(0.6f);
        this.mBtnHelpSprite.setVisible(true);
        // The sound button is placed 60 units right of this one at the same y, e.g. 740, 16.
        this.mBtnMusicSprite = new ComposedAnimatedButton(680.0f, 16.0f, this.mBtnMusicRegion, new Runnable() {
            @Override
            public void run() {
                // The stored preference is flipped first and then read back, so the sound player
                // and the icon follow what was saved.
                CCPrefs.enableMusic(mGameActivity, !CCPrefs.isMusicEnabled(mGameActivity));
                GameActivity.sSoundPlayer.setMusicEnabled(CCPrefs.isMusicEnabled(mGameActivity));
                updateMusicSwitch();
                if (GameActivity.sSoundPlayer.isMusicEnabled()) {
                    GameActivity.sSoundPlayer.playBGMusic();
                }
                else {
                    GameActivity.sSoundPlayer.stopBGMusic();
                }
            }
        });
        this.mBtnSoundSprite = new ComposedAnimatedButton(this.mBtnMusicSprite.getX() + 60.0f, this.mBtnMusicSprite.getY(), this.mBtnSoundRegion, new Runnable() {
            @Override
            public void run() {
                // Unlike music, toggling sound starts or stops nothing here.
                CCPrefs.enableSound(mGameActivity, !CCPrefs.isSoundEnabled(mGameActivity));
                GameActivity.sSoundPlayer.setSoundEnabled(CCPrefs.isSoundEnabled(mGameActivity));
                updateMusicSwitch();
            }
        });
        // These go through SmartScene.attachChild, which detaches each button first.
        this.attachChild(this.mBtnPlaySprite);
        this.attachChild(this.mBtnMoreSprite);
        this.attachChild(this.mBtnHelpSprite);
        this.attachChild(this.mBtnMusicSprite);
        this.attachChild(this.mBtnSoundSprite);
    }
    
    @Override
	public void initTextureRegions() {
        // Indexed by the locale: default, Korean, Chinese.
        final String[] bgFiles = { "gfx/cover/cover_bg.jpg", "gfx/cover/cover_bg_kr.jpg", "gfx/cover/cover_bg_cn.jpg" };
        // AppContext.getLocale() indexes these three-element arrays, so it must be 0, 1 or 2.
        this.mCoverBgRegion = e.a.a.f.d.e.c.b_2.a(this.mStartBgTexture, this.mGameActivity, bgFiles[AppContext.getLocale()], 0, 0);
        this.mBtnPlayRegion = PlistTextureRegionFactory.createComposedFromAsset(this.mStartBtnsTexture, "cover_btn_start_up.png", "cover_btn_start_down.png");
        this.mBtnMoreRegion = PlistTextureRegionFactory.createComposedFromAsset(this.mStartBtnsTexture, "cover_btn_more_up.png", "cover_btn_more_down.png");
        this.mBtnHelpRegion = PlistTextureRegionFactory.createComposedFromAsset(this.mStartBtnsTexture, "cover_btn_help_up.png", "cover_btn_help_down.png");
        this.mBtnMusicRegion = PlistTextureRegionFactory.createComposedFromAsset(this.mStartBtnsTexture, "cover_btn_music_up.png", "cover_btn_music_down.png");
        this.mBtnSoundRegion = PlistTextureRegionFactory.createComposedFromAsset(this.mStartBtnsTexture, "cover_btn_sound_up.png", "cover_btn_sound_down.png");
    }
    
    @Override
	public void initTextures() {
        final d_2 textureOptions = d_2.h;
        this.mStartBgTexture = new e.a.a.f.d.e.c.a_2(1024, 512, textureOptions);
        final String[] texFiles = { "cover_btns.png", "cover_btns_kr.png", "cover_btns_cn.png" };
        final String[] plistFiles = { "cover_btns.plist", "cover_btns_kr.plist", "cover_btns_cn.plist" };
        // The same locale index picks the matching image and plist.
        this.mStartBtnsTexture = PlistTexture.getPlistTexture(this.mGameActivity.getAssets(), "gfx/cover/", texFiles[AppContext.getLocale()], plistFiles[AppContext.getLocale()], textureOptions);
        this.mTexturesAL = new ArrayList<e.a.a.f.d.e.c.a_2>();
        this.mTexturesAL.add(this.mStartBgTexture);
        this.mTexturesAL.add(this.mStartBtnsTexture);
        // Putting the shared tUICommon object in the list means a swap to another list holding the
        // same object leaves it loaded.
        this.mTexturesAL.add(UICommonTextureMgr.tUICommon);
    }
    
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only a back-key press-down is handled; every other key returns false.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // The activity finishes only inside onExitGame, so declining the prompt keeps the game
        // running.
        Recharge.get().exitConfirm(GameActivity.sInstance, new OnExitListener() {

            @Override
            public void onExitGame() {
            	// Clears static state on UnitSelectScene and GiftBagDlg before finishing.
            	UnitSelectScene.mHasAutoShowGiftBagDlg = false;
            	GiftBagDlg.mCard4Daily = null;
                mGameActivity.finish();
            }} );
        // The back key is consumed even when the exit is later declined.
        return true;
    }
    
    @Override
    public boolean onSceneTouchEvent(final b_2 touchScene, final e.a.a.e.a.a_2 touchEvent) {
        // Returning true consumes every scene touch that no touch area takes.
        return true;
    }
    
    @Override
    public void registerHandlers() {
        this.setOnSceneTouchListener(this);
    }
    
    @Override
    public void registerTouchAreas() {
        // The more button is not registered, so touches on it are ignored.
        this.registerTouchArea(this.mBtnPlaySprite);
        this.registerTouchArea(this.mBtnHelpSprite);
        this.registerTouchArea(this.mBtnMusicSprite);
        this.registerTouchArea(this.mBtnSoundSprite);
    }
    
    public void setupScene() {
        this.backToStartMenu();
    }
    
    public void updateMusicSwitch() {
        // Tile 0 means enabled and 1 disabled. The off tile is then set to the current tile, so
        // the released state shows the current setting.
        this.mBtnMusicSprite.setCurrentTileIndex(CCPrefs.isMusicEnabled(this.mGameActivity) ? 0 : 1);
        this.mBtnSoundSprite.setCurrentTileIndex(CCPrefs.isSoundEnabled(this.mGameActivity) ? 0 : 1);
        this.mBtnMusicSprite.setOffTileIndex(this.mBtnMusicSprite.getCurrentTileIndex());
        this.mBtnSoundSprite.setOffTileIndex(this.mBtnSoundSprite.getCurrentTileIndex());
    }


}
