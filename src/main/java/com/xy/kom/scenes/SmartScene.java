/*
 * Base scene that builds its contents once, installs its own texture list and hands itself to the
 * engine when switched in. swithToScene runs init, which calls the subclass build steps in a fixed
 * order. It then asks onSwitchIn whether to go ahead; if so it swaps the shared texture list,
 * passes the scene to the engine via M, notifies the outgoing scene, updates
 * GameActivity.sCurrentScene and starts mLoadTrigger. mLoadTrigger is built with IsTexturesLoaded
 * as its condition and onLoadDone as its action. back returns to the scene recorded in from.
 */
package com.xy.kom.scenes;

import android.view.KeyEvent;

import com.droidhen.andplugin.modifier.TriggerCondition;
import com.droidhen.andplugin.modifier.TriggerModifier;
import com.xy.kom.GameActivity;

import e.a.a.d.f.b_2;

import java.util.ArrayList;

public abstract class SmartScene extends b_2
{
    /**
     * Scene that was current when this one last switched in, used by back(). Null before the first
     * switch and when no scene was current then.
     */
    private SmartScene from = null;
    public GameActivity mGameActivity;
    /**
     * Texture list last passed to swapInNewTexture, shared by every SmartScene. It is compared by
     * reference, so re-entering with the same list object skips all texture work.
     */
    public static ArrayList<e.a.a.f.d.e.c.a_2> sCurrentTexturesAL;
    public ArrayList<e.a.a.f.d.e.c.a_2> mTexturesAL;
    public boolean mbInitialized;
    /**
     * swithToScene resets and registers this again on every switch-in, so each entry rechecks
     * IsTexturesLoaded and can run onLoadDone again.
     */
    public final TriggerModifier mLoadTrigger = new TriggerModifier(10.0f, new TriggerCondition() {
        @Override
        public boolean satisfied()
        {
            return SmartScene.this.IsTexturesLoaded();
        }
    }, new Runnable() {
        @Override
        public void run()
        {
            onLoadDone();
        }
    });
    
    public SmartScene(final GameActivity gameActivity) {
    	this.mGameActivity = gameActivity;
        this.mbInitialized = false;
    }
    
    // Unloads the textures that the new set no longer needs, then loads the new set.
    private void swapInNewTexture(final ArrayList<e.a.a.f.d.e.c.a_2> newTexturesAL) {
        // Only the same list object short-cuts here; a different list with equal contents still
        // runs both loops.
        if (SmartScene.sCurrentTexturesAL == newTexturesAL) {
            return;
        }
        if (SmartScene.sCurrentTexturesAL != null) {
            for (int i = 0; i < SmartScene.sCurrentTexturesAL.size(); ++i) {
                // contains keeps textures that both lists hold. Example: current {A, B} and new
                // {B, C} send only A to d(); the loop below then sends B and C to a().
                if (!newTexturesAL.contains(SmartScene.sCurrentTexturesAL.get(i))) {
                	this.mGameActivity.getEngine().w().d(SmartScene.sCurrentTexturesAL.get(i));
                }
            }
        }
        // Every texture in the new list goes to a(), including ones the old list already held.
        for (int j = 0; j < newTexturesAL.size(); ++j) {
        	this.mGameActivity.getEngine().w().a(newTexturesAL.get(j));
        }
        SmartScene.sCurrentTexturesAL = newTexturesAL;
    }
    
    public abstract boolean IsTexturesLoaded();
    
    public void afterSwitchIn(final SmartScene fromScene) {
    }
    
    @Override
    public synchronized void attachChild(final e.a.a.d.b_2 sceneEntity) {
        // detachSelf runs before every attach, so an entity under another parent moves here
        // instead of being held by two parents.
        sceneEntity.detachSelf();
        super.attachChild(sceneEntity);
    }
    
    @Override
    public synchronized boolean attachChild(final e.a.a.d.b_2 sceneEntity, final int index) {
        sceneEntity.detachSelf();
        return super.attachChild(sceneEntity, index);
    }
    
    public abstract void attachEverything();
    
    @Override
	public final void back() {
        // Does nothing when from is null, e.g. for the first scene shown.
        if (this.from != null) {
            // Goes through setupScene, which subclasses may override; StartMenuScene routes it to
            // backToStartMenu.
            this.from.setupScene();
        }
    }
    
    public abstract void createBGAndSprites();
    
    public String getString(final int resId) {
        return this.mGameActivity.getString(resId);
    }
    
    public String getString(final int resId, final Object... formatArgs) {
        return this.mGameActivity.getString(resId, formatArgs);
    }
    
    public void init() {
        // The flag makes the build run once per instance, and later switch-ins reuse the same
        // sprites. The order matters: textures first, then regions cut from them, then sprites
        // built from the regions, then attaching and touch registration of those sprites.
        if (!this.mbInitialized) {
            this.initTextures();
            this.initTextureRegions();
            this.createBGAndSprites();
            this.attachEverything();
            this.registerTouchAreas();
            this.registerHandlers();
            this.mbInitialized = true;
        }
    }
    
    public abstract void initTextureRegions();
    
    public abstract void initTextures();
    
    public void loadTexture() {
        this.swapInNewTexture(this.mTexturesAL);
    }
    
    public abstract boolean onKeyDown(final int keyCode, final KeyEvent event);
    
    public void onLoadDone() {
    }
    
    /**
     * Returning false makes swithToScene skip the texture swap and the scene change.
     */
    public boolean onSwitchIn(final SmartScene fromScene) {
        return true;
    }
    
    public void onSwitchOut(final SmartScene toScene) {
    }
    
    public abstract void registerHandlers();
    
    public abstract void registerTouchAreas();
    
    /**
     * Overridable entry point used by back(); the default just switches to this scene.
     */
    public void setupScene() {
        this.swithToScene();
    }
    
    public final void swithToScene() {
        this.init();
        // from is recorded even when onSwitchIn refuses; a false return leaves the current scene
        // and textures unchanged. Switching to the scene already current keeps its from.
        if (this.onSwitchIn(this.from = GameActivity.sCurrentScene == this ? this.from : GameActivity.sCurrentScene)) {
            // Textures are swapped before the engine receives the scene.
            this.swapInNewTexture(this.mTexturesAL);
            this.mGameActivity.getEngine().M(this);
            // The outgoing scene is told only when it differs from this one, so re-entering the
            // current scene sends no onSwitchOut.
            if (GameActivity.sCurrentScene != null && GameActivity.sCurrentScene != this) {
                GameActivity.sCurrentScene.onSwitchOut(this);
            }
            // Set before afterSwitchIn, so the hook already sees this scene as current.
            GameActivity.sCurrentScene = this;
            this.afterSwitchIn(this.from);
            // reset before registering, so the trigger starts over on each entry.
            this.mLoadTrigger.reset();
            this.registerEntityModifier(this.mLoadTrigger);
        }
    }
}
