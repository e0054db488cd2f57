package com.xy.kom.scenes;

import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;

/**
 * The evolve screen, reached from unit select and the stage-end dialog: it shows the player's cards
 * and back returns. No card is evolved or taken here.
 */
public class UnitEvolveScene extends MenuScene {

	public UnitEvolveScene(GameActivity gameActivity) {
		super(gameActivity, "gfx/unit_evolve/", "evolve_cn");
	}

	@Override
	protected void createUI() {
		createGrid();
	}

	@Override
	public void setupScene() {
		swithToScene();
		showCards(AppContext.getPlayer().getAllCards(), 0);
	}
}
