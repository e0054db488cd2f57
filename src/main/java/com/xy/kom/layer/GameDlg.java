package com.xy.kom.layer;

import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;

import e.a.a.f.d.d_2;

/**
 * Base of the in-battle HUD dialogs. initTexture must have run before a dialog is built; init builds
 * regions, then sprites, then attaches them.
 */
public abstract class GameDlg extends Layer {
	public static PlistTexture tGameDlg;

	/** Full-screen dim under the dialog. */
	public e.a.a.d.e.c_2 sGrayCover;
	/** The "XP" label beside the experience number. */
	public e.a.a.d.h.c_2 sXP;

	public static void initTexture() {
		tGameDlg = PlistTexture.getPlistTexture(AppContext.getActivity().getAssets(), "gfx/game_common/",
				"game_dlg.png", "game_dlg.plist", d_2.h);
		AppContext.getActivity().getEngine().w().a(tGameDlg);
	}

	public void init() {
		initRegion();
		initSprite();
		attachEverything();
	}

	/**
	 * Builds the parts every dialog shares. Subclasses call super here, while their initSprite
	 * does not, so the shared sprites are made here as well.
	 */
	public void initRegion() {
		sGrayCover = new e.a.a.d.e.c_2(0, 0, 800, 480);
		sGrayCover.setColor(0, 0, 0, 0.5f);
		sXP = new e.a.a.d.h.c_2(0, 0, PlistTextureRegionFactory.createFromAsset(tGameDlg, "z_xp.png"));
	}

	public abstract void initSprite();

	public abstract void attachEverything();
}
