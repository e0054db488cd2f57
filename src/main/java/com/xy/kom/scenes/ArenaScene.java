package com.xy.kom.scenes;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.xy.kom.AppContext;
import com.xy.kom.EffectUtil;
import com.xy.kom.GameActivity;
import com.xy.kom.R;
import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;

import java.util.ArrayList;
import java.util.List;

/**
 * The arena: the chosen cards fight as many random cards of the current stage's level. A battle
 * costs arena stamina (refilled with crystals through ComfirmDlg ARENA_COST when short); the result
 * counts as an arena win or loss with its experience.
 */
public class ArenaScene extends MenuScene {
	private static final int ROUND_MS = 500;
	private final List<Card> mTeam = new ArrayList<Card>(), mEnemies = new ArrayList<Card>();
	private SmartEntity msCardLayer;
	private ComposedAnimatedSprite msResult;
	private e.a.a.d.i.a_2 msTInfo;
	// Counts battles, so that the rounds of an earlier battle stop.
	private int mBattle;

	public ArenaScene(GameActivity gameActivity) {
		super(gameActivity, "gfx/arena/", "arena");
	}

	@Override
	protected void createUI() {
		attachChild(msCardLayer = new SmartEntity());
		msTInfo = addText(60, 380, 60);
		attachChild(msResult = new ComposedAnimatedSprite(300, 200, composed("z_win.png", "z_lose.png")));
		msResult.setVisible(false);
	}

	@Override
	public void setupScene() {
		swithToScene();
		updateInfo();
	}

	/** Start of UnitSelectScene in arena mode (update thread, unit select scene current). */
	public void startBattle() {
		if (Player.getPlayerStamina() >= Player.getStamCost()) {
			fight();
			return;
		}
		final UnitSelectScene scene = GameActivity.mUnitSelectScene;
		scene.bIsShowingDialog = true;
		ComfirmDlg.showDialog(scene, ComfirmDlg.TYPE.ARENA_COST, null, new ComfirmDlg.CallBack() {
			@Override
			public boolean onCall(int which) {
				scene.bIsShowingDialog = false;
				if (which != S_OK) {
					return true;
				}
				// The dialog has just set the crystals to pay (Player.getArenaCrystalCost).
				if (Player.getCrystals() < Player.mArenaUseCrystalShowed) {
					noMoney(true);
					return false;
				}
				Player.payArenaCrystal();
				fight();
				return true;
			}
		});
	}

	private void fight() {
		Player.payArenaStam();
		setupScene();
		msCardLayer.detachChildren();
		mTeam.clear();
		mEnemies.clear();
		for (Card card : AppContext.getPlayer().getChosenCards()) {
			mTeam.add(card.deepCopyWithoutScale());
			mEnemies.add(Card.genRandomCard());
		}
		place(mTeam, 20);
		place(mEnemies, 530);
		msResult.setVisible(false);
		nextRound(++mBattle);
	}

	// 3 cards a row, 2 rows, at half size, each with its HP bar.
	private void place(List<Card> cards, float x) {
		for (int i = 0; i < cards.size(); i++) {
			Card card = cards.get(i);
			card.setPosition(x + i % 3 * 85, 90 + i / 3 * 140);
			card.setScale(0.5f);
			msCardLayer.attachChild(card);
			card.reset();
			card.showHPBar();
			card.setHPercentDirect(1);
		}
	}

	private void nextRound(final int battle) {
		EffectUtil.delayCall(this, new Runnable() {
			@Override
			public void run() {
				if (battle == mBattle && GameActivity.sCurrentScene == ArenaScene.this) {
					round();
				}
			}
		}, ROUND_MS);
	}

	// Both sides strike at once: each living card deals its damage per second to the first living
	// card of the other side.
	private void round() {
		float toEnemies = power(mTeam), toTeam = power(mEnemies);
		hit(mEnemies, toEnemies);
		hit(mTeam, toTeam);
		boolean won = living(mEnemies) == null, lost = living(mTeam) == null;
		if (!won && !lost) {
			nextRound(mBattle);
		} else if (won && !lost) {
			Player.updateArenaWon();
			Player.updatePlayerExp(Player.EXP_ARENA_WIN);
			Player.setArenaLostLasted(0);
			showResult(0);
		} else {
			Player.updateArenaLost();
			Player.updatePlayerExp(Player.EXP_ARENA_LOSE);
			Player.setArenaLostLasted(Player.getArenaLostLasted() + 1);
			showResult(1);
		}
	}

	private static float power(List<Card> cards) {
		float sum = 0;
		for (Card card : cards) {
			if (card.getUnit().getHealth() > 0) {
				sum += card.getUnit().getAttack();
			}
		}
		return sum;
	}

	private static Card living(List<Card> cards) {
		for (Card card : cards) {
			if (card.getUnit().getHealth() > 0) {
				return card;
			}
		}
		return null;
	}

	private static void hit(List<Card> cards, float damage) {
		Card card = living(cards);
		if (card != null) {
			card.getUnit().setHealth(card.getUnit().getHealth() - damage);
			card.setHPercent(card.getUnit().getHealth() / card.getUnit().getInitHealth());
			if (card.getUnit().getHealth() == 0) {
				card.setAlpha(0.4f);
			}
		}
	}

	private void showResult(int tile) {
		msResult.setCurrentTileIndex(tile);
		msResult.setVisible(true);
		updateInfo();
	}

	private void updateInfo() {
		msTInfo.setText(AppContext.getString(R.string.arena_info, Player.getPlayerLevel(), Player.getPlayerStamina(),
				Player.getPlayerFullStamina(), Player.getArenaWon(), Player.getArenaLost()));
	}
}
