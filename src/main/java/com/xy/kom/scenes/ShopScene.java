package com.xy.kom.scenes;

import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.GameActivity;
import com.xy.kom.layer.ComfirmDlg;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;
import com.xy.kom.units.TroopsCard;

import java.util.ArrayList;
import java.util.List;

/**
 * The market: the Buy tab lists Player.sAllGoods, the Sell tab the player's cards; a tap on a card
 * asks through ComfirmDlg BUY or SELL.
 */
public class ShopScene extends MenuScene {
	/** The troops pack picture of TroopsCard; set when the market first opens. */
	public PlistTextureRegion mrTroopPack;
	private boolean mSelling;

	public ShopScene(GameActivity gameActivity) {
		super(gameActivity, "gfx/shop/", "shop");
	}

	@Override
	public void initTextureRegions() {
		mrTroopPack = PlistTextureRegionFactory.createFromAsset(mTexture, "troop_pack.png");
	}

	@Override
	protected void createUI() {
		createGrid();
		addButton(260, 20, composed("tab_buy_up.png", "tab_buy_down.png"), new Runnable() {
			@Override
			public void run() {
				mSelling = false;
				refresh(0);
			}
		});
		addButton(370, 20, composed("tab_sell_up.png", "tab_sell_down.png"), new Runnable() {
			@Override
			public void run() {
				mSelling = true;
				refresh(0);
			}
		});
	}

	@Override
	public void setupScene() {
		// On the stages where the Market button shows "new" (11, 21, 31 ...), the first visit brings
		// new goods and checks the badge; a visit on any other stage makes it ready for the next one.
		int stage = GameActivity.sCurrentStage;
		boolean newGoods = (stage - 1) % 10 == 0 && stage > 10;
		if (newGoods && !CCPrefs.hasNewChecked(mGameActivity)) {
			AppContext.getPlayer().genGoodsList();
		}
		CCPrefs.setNewChecked(mGameActivity, newGoods);
		swithToScene();
		mSelling = false;
		refresh(0);
	}

	private void refresh(int page) {
		if (mSelling) {
			showCards(AppContext.getPlayer().getAllCards(), page);
			return;
		}
		List<Card> goods = new ArrayList<Card>();
		for (Card card : Player.sAllGoods) {
			if (card != null) {
				goods.add(card);
			}
		}
		showCards(goods, page);
	}

	@Override
	protected void onCardTapped(final Card card) {
		final boolean selling = mSelling;
		ComfirmDlg.showDialog(this, selling ? ComfirmDlg.TYPE.SELL : ComfirmDlg.TYPE.BUY, card.deepCopy(),
				new ComfirmDlg.CallBack() {
					@Override
					public boolean onCall(int which) {
						return which != S_OK || (selling ? sell(card) : buy(card));
					}
				});
	}

	private boolean buy(Card card) {
		Player player = AppContext.getPlayer();
		List<Card> cards = player.getAllCards();
		// The dialog has already said the bag is full (same limits); OK then only closes it.
		if (cards.size() >= Card.MAX_CARD_NUM || (card instanceof TroopsCard && cards.size() > Card.MAX_CARD_NUM - Card.CARD_PACK_NUM)) {
			return true;
		}
		boolean crystals = card.useCrystalToBuy();
		if (!(crystals ? Player.changeCrystals(-card.getValue()) : Player.changeCoins(-card.getValue()))) {
			noMoney(crystals);
			return false;
		}
		if (card instanceof TroopsCard) {
			// A pack holds CARD_PACK_NUM cards with a dragon inside, and stays on sale.
			cards.add(Card.genDragonCard(0));
			for (int i = 1; i < Card.CARD_PACK_NUM; i++) {
				cards.add(Card.genRandomCard());
			}
		} else {
			cards.add(card);
			for (int i = 0; i < Player.sAllGoods.length; i++) {
				if (Player.sAllGoods[i] == card) {
					Player.sAllGoods[i] = null;
				}
			}
			player.saveGoodsList();
		}
		player.saveCardRecord();
		refresh(mPage);
		return true;
	}

	private boolean sell(Card card) {
		// The dialog has already said the last card cannot be sold.
		if (AppContext.getPlayer().getAllCards().size() <= 1) {
			return true;
		}
		Player.changeCoins(card.getRecycleValue());
		removeCard(card);
		refresh(mPage);
		return true;
	}
}
