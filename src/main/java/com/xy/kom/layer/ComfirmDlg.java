/*
 * Runs a modal confirmation dialog through one shared instance. reinit builds it once initTexture
 * has loaded tDlg. showDialog attaches it to a scene, stores the caller's CallBack and calls
 * setType, which fills the title, label, icon, remark and price for one TYPE case. While attached,
 * the dialog registers itself as a touch area that claims every point and dispatches touches to
 * its own buttons through touchAreas. Each button handler reports an S_ code to the CallBack and
 * detaches the dialog only when onCall returns true.
 */
package com.xy.kom.layer;

import android.graphics.Color;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.droidhen.andplugin.PlistTexture;
import com.droidhen.andplugin.PlistTextureRegion;
import com.droidhen.andplugin.PlistTextureRegionFactory;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.R;
import com.xy.kom.scenes.SmartEntity;
import com.xy.kom.scenes.SmartScene;
import com.xy.kom.scenes.UICommonTextureMgr;
import com.xy.kom.units.Card;
import com.xy.kom.units.Player;
import com.xy.kom.units.TroopsCard;

import e.a.a.d.e.c_2;
import e.a.a.d.h.b_2;
import e.a.a.f.d.d_2;

import java.util.ArrayList;
import java.util.List;

public class ComfirmDlg extends Layer{
	/**
	 * onCall receives S_OK, S_CANCEL or S_CLOSE; returning true makes the dialog detach itself,
	 * false keeps it on screen.
	 */
	public static interface CallBack{
		static int S_OK = 0;
		static int S_CANCEL = 1;
		static int S_CLOSE = 2;
		
		boolean onCall(int type);
	}
	
	/**
	 * A TYPE value indexes sIcons and the sTitle tiles; values up to FORT also index the sLabel
	 * tiles.
	 */
	public static interface TYPE{
		static int UNLOCK = 0;
		static int MINERAL = 1;
		static int FORT = 2;
		static int ARENA_COST = 3;
		static int SELL = 4;
		static int BUY = 5;
		static int FREE_COIN = 6;
	}
	
	/**
	 * Set only by reinit; showDialog, cancel and the button handlers dereference it directly, so
	 * reinit must run before any of them.
	 */
	public static ComfirmDlg instance;
	
	private c_2 msDlgBg;
	private SmartEntity sBasicLayer;
	private SmartEntity sDynamicLayer;
	private e.a.a.d.h.c_2 sDlgFrame;
	private ComposedAnimatedSprite sBtnOk;
	private ComposedAnimatedSprite sBtnClose;
	private ComposedAnimatedSprite sBtnCancel;
	private ComposedAnimatedSprite sTitle;
	private e.a.a.d.h.c_2 sTitleReward;
	private e.a.a.d.i.a_2 sRemark;
	private e.a.a.d.i.a_2 sTCost;
	private e.a.a.d.i.a_2 sTPrice;
	private ComposedAnimatedSprite sIconMoney;
	private c_2 sBtnCloseCheck;
	/**
	 * One slot per TYPE value (0..6). Slots 0 to 2 are filled in initSprite and FREE_COIN is
	 * filled in setType; the rest get a value only when showDialog receives an icon.
	 */
	private e.a.a.d.a_2[] sIcons = new e.a.a.d.a_2[7];
	private ComposedAnimatedSprite sIconFreeCoin;
	private ComposedAnimatedSprite sIconFreeCrystal;
	private ComposedAnimatedSprite sLabel;
	
	private PlistTextureRegion rDlgFrame;
	private PlistComposedTextureRegion rBtnClose;
	private PlistComposedTextureRegion rBtnOk;
	private PlistComposedTextureRegion rBtnCancel;
	private PlistTextureRegion[] rIcons = new PlistTextureRegion[4];
	private PlistComposedTextureRegion rLabel;
	
	private PlistComposedTextureRegion rTitle;
	
	private float curX = 0;
	private float curY = 0;
	/**
	 * The button hit by the first touch branch; it is cleared after the release branch so that a
	 * release never fires a stale button.
	 */
	private b_2 pressedBtn;
	/**
	 * Buttons that onAreaTouched tests by hand, because only the dialog itself is registered with
	 * the scene.
	 */
	private List<b_2> touchAreas = new ArrayList<b_2>();
	private CallBack callBack;
	
	private e.a.a.f.c.a_2 fRemark;
	private e.a.a.f.d.e.c.a_2 tRemarkFont = new e.a.a.f.d.e.c.a_2(256, 256, d_2.h);
			
	private SmartScene parent;
	
	/**
	 * The font must be loaded before initSprite, because the text entities use fRemark, and
	 * initRegion must run before initSprite, because the sprites are built from those regions.
	 */
	private ComfirmDlg(){
		AppContext.loadTextures(tRemarkFont);
		fRemark = new e.a.a.f.c.a_2(tRemarkFont, AppContext.getTypeFace(AppContext.FontType.ArnoPro, true), 24, true, Color.rgb(69, 227, 238));
		
		AppContext.loadFonts(fRemark);
		
		initRegion();
		
		initSprite();
		
		attachEverything();
	}
	
	/**
	 * Draw order is the dimmed background, then the fixed frame and buttons, then sDynamicLayer,
	 * whose label and icon setType swaps for each call.
	 */
	private void attachEverything(){
		this.attachChild(this.msDlgBg);
		this.attachChild(this.sBasicLayer);
		this.attachChild(this.sDynamicLayer);
		
		this.sBasicLayer.attachChild(this.sDlgFrame);
		this.sBasicLayer.attachChild(this.sBtnClose);
		this.sBasicLayer.attachChild(this.sBtnOk);
		this.sBasicLayer.attachChild(this.sBtnCancel);
		
		this.sBasicLayer.attachChild(this.sTitle);
		this.sBasicLayer.attachChild(this.sTitleReward);
		
		this.sBasicLayer.attachChild(this.sRemark);
		this.sBasicLayer.attachChild(this.sTCost);
		this.sBasicLayer.attachChild(this.sTPrice);
		this.sBasicLayer.attachChild(this.sIconMoney);
	}

	/**
	 * The callback decides; when onCall(S_CANCEL) returns false the dialog stays attached.
	 */
	static public void cancel() {
		if(instance.callBack.onCall(CallBack.S_CANCEL)){
			instance.detachSelf();
		}
	}
	
	/**
	 * Detaches without asking the callback, and tolerates reinit never having run.
	 */
	public static void close() {
		if (instance != null) {
			instance.detachSelf();
		}
	}
	
	private void initRegion(){
		// Requires tDlg, so initTexture must run before reinit.
		this.rDlgFrame = PlistTextureRegionFactory.createFromAsset(tDlg, "dlg_frame.png");
		this.rBtnClose = PlistTextureRegionFactory.createComposedFromAsset(tDlg, "btn_closed_up.png", "btn_closed_down.png");
		this.rBtnOk = PlistTextureRegionFactory.createComposedFromAsset(tDlg, "btn_okay_up.png", "btn_okay_down.png");
		this.rBtnCancel = PlistTextureRegionFactory.createComposedFromAsset(tDlg, "btn_cancel_up.png", "btn_cancel_down.png");
		
		this.rIcons[0] = PlistTextureRegionFactory.createFromAsset(tDlg, "icon_unlock.png");
		this.rIcons[1] = PlistTextureRegionFactory.createFromAsset(UICommonTextureMgr.tUICommon, "icon_stope.png");
		this.rIcons[2] = PlistTextureRegionFactory.createFromAsset(UICommonTextureMgr.tUICommon, "icon_wall.png");
		
		// Frame order matches UNLOCK, MINERAL and FORT, so setType can use the type as the tile
		// index.
		this.rLabel = PlistTextureRegionFactory.createComposedFromAsset(tDlg, "z_troops_slot.png", "z_stope.png", "z_city_wall.png");
		
		// Six frames for types 0 to 5; MINERAL and FORT share one image, and FREE_COIN uses
		// sTitleReward instead.
		this.rTitle = PlistTextureRegionFactory.createComposedFromAsset(tDlg, 
				"title_unlock.png",
				"title_upgrade.png",
				"title_upgrade.png",
				"title_arena.png",
				"title_sell.png",
				"title_buy.png");
	}
	
	private void initSprite(){
		this.sBasicLayer = new SmartEntity();
		this.sDynamicLayer = new SmartEntity();
		
		this.sDlgFrame = new e.a.a.d.h.c_2(150, 78, this.rDlgFrame);
		
		this.sIcons[0] = new e.a.a.d.h.c_2(190, 150, this.rIcons[0]);
		this.sIcons[1] = new e.a.a.d.h.c_2(190, 160, this.rIcons[1]);
		this.sIcons[1].setScaleY(AppContext.getScaleYMakeup());
		this.sIcons[2] = new e.a.a.d.h.c_2(190, 160, this.rIcons[2]);
		this.sIcons[2].setScaleY(AppContext.getScaleYMakeup());
		this.sIconFreeCoin = new ComposedAnimatedSprite(200, 173, UICommonTextureMgr.rFreeCoin.deepCopy());
		this.sIconFreeCrystal = new ComposedAnimatedSprite(200, 173, UICommonTextureMgr.rFreeCrystal.deepCopy());
		
		this.sLabel = new ComposedAnimatedSprite(321, 158, this.rLabel);
		
		// Subtracting half the tile width centres the title on x = 400.
		this.sTitle = new ComposedAnimatedSprite(400 - this.rTitle.getTileWidth()/2, 94, this.rTitle);
		this.sTitleReward = new e.a.a.d.h.c_2(400 - UICommonTextureMgr.rTitleReward.getWidth()/2, 86, UICommonTextureMgr.rTitleReward);
		
		// Starts 4 px right of the label, at 325.
		this.sRemark = new e.a.a.d.i.a_2(sLabel.getX() + 4, 210, this.fRemark, "", 50);
		this.sTCost = new e.a.a.d.i.a_2(this.sRemark.getX(), 270, this.fRemark, AppContext.getString(R.string.common_cost_s, ": "), 12);
		// This position is only a start value; setType recomputes it from sTCost every time.
		this.sIconMoney = new ComposedAnimatedSprite(330, this.sTCost.getY() - 5, UICommonTextureMgr.rIconCoinCrystal);
		this.sTPrice = new e.a.a.d.i.a_2(330, this.sTCost.getY(), this.fRemark, "", 9);
		
		// enlarged hit area around the close button
		this.sBtnCloseCheck = new c_2(587, 97, this.rBtnClose.getTileWidth() + 10, this.rBtnClose.getTileHeight() + 10);
		this.sBtnClose = new ComposedAnimatedSprite(592, 102, this.rBtnClose){
			@Override
			public boolean contains(final float pX, final float pY) {
				return sBtnCloseCheck.contains(pX, pY);
			}
			
			@Override
			public boolean onAreaTouched(e.a.a.e.a.a_2 pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				ComfirmDlg.onClose();
				return true;
			}
		};
		// The right edge of the cancel button sits at 385 and OK starts at 415, giving a 30 px gap
		// centred on 400.
		this.sBtnCancel = new ComposedAnimatedSprite(400 - 15 - this.rBtnCancel.getTileWidth(), 310, this.rBtnCancel){
			@Override
			public boolean onAreaTouched(
					e.a.a.e.a.a_2 pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				GameActivity.sSoundPlayer.stopAllSounds();
				GameActivity.sSoundPlayer.playSound(24);
				ComfirmDlg.cancel();
				return true;
			}
		};
		this.sBtnOk = new ComposedAnimatedSprite(400 + 15, this.sBtnCancel.getY(), this.rBtnOk){
			@Override
			public boolean onAreaTouched(
					e.a.a.e.a.a_2 pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The sound plays only after the callback accepts, whereas cancel plays its sound
				// before asking.
				if (instance.callBack.onCall(CallBack.S_OK)) {
					GameActivity.sSoundPlayer.stopAllSounds();
					GameActivity.sSoundPlayer.playSound(23);
					instance.detachSelf();
				}
				return true;
			}
		};
		// A half-transparent black 800x480 rectangle behind the dialog that returns true for any
		// touch it receives.
		this.msDlgBg = new c_2(0, 0, 800, 480){
			@Override
			public boolean onAreaTouched(e.a.a.e.a.a_2 pAreaTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				return true;
			}
		};
		this.msDlgBg.setColor(0, 0, 0, 0.5f);
		
		// Order matters: when hit areas overlap, the last matching entry wins in onAreaTouched.
		this.touchAreas.add(this.sBtnClose);
		this.touchAreas.add(this.sBtnCancel);
		this.touchAreas.add(this.sBtnOk);
	}
	
	public static PlistTexture tDlg;
	public static void initTexture() {
		// getLocale must return 0, 1 or 2, because it indexes both arrays directly.
		String asset[] = { "dlg.png", "dlg_kr.png", "dlg_cn.png"};
		String plist[] = { "dlg.plist", "dlg_kr.plist", "dlg_cn.plist"};
		tDlg = PlistTexture.getPlistTexture(AppContext.getActivity().getAssets(),
				"gfx/unit_select/", asset[AppContext.getLocale()],
				plist[AppContext.getLocale()],d_2.h);
	}

	private static void onClose() {
		if (instance.callBack.onCall(CallBack.S_CLOSE)) {
			instance.detachSelf();
		}
	}
	public static void reinit(){
		instance = new ComfirmDlg();
	}
	
	/**
	 * Undoes every per-type change so that positions, visibility and tiles from an earlier setType
	 * don't carry over.
	 */
	private void resetConfirmDlg() {
		sIconMoney.setCurrentTileIndex(0);
        sRemark.setPosition(sRemark.getInitialX(), sRemark.getInitialY());
        // These are 69/255, 227/255 and 238/255, the same colour the font was created with.
        sRemark.setColor(0.27058823529411764705882352941176f, 0.89019607843137254901960784313725f, 0.93333333333333333333333333333333f);
        sRemark.setScale(1);
        sTCost.setPosition(sTCost.getInitialX(), sTCost.getInitialY());
		sTCost.setText(AppContext.getString(R.string.common_cost_s, ": "));
		sTCost.setVisible(true);
		sTPrice.setVisible(true);
		sIconMoney.setVisible(true);
        sBtnOk.setCurrentTileIndex(0);
		sBtnOk.setPosition(sBtnOk.getInitialX(), sBtnOk.getInitialY());
		sBtnCancel.setVisible(true);
	}
	
	/**
	 * Detaching first lets onDetached unregister from the old parent. Parent must be set before
	 * attachChild, because onAttached registers with this.parent.
	 */
	public static void showDialog(SmartScene parent, int type, e.a.a.d.a_2 icon, CallBack callBack){
		GameActivity.sSoundPlayer.stopAllSounds();
		GameActivity.sSoundPlayer.playSound(0);
		if(instance.hasParent()){
			instance.detachSelf();
		}
		
		instance.parent = parent;
		parent.attachChild(instance);
		instance.callBack = callBack;
		
		if(icon != null){
			// The given icon replaces the slot and stays there for later calls that pass null.
			// Card icons are pinned at (200,160) and shrunk to 60% from their top-left corner.
			instance.sIcons[type] = icon;
			
			if (icon instanceof Card) {
				icon.setPosition(200, 160);
				icon.setScaleCenter(0, 0);
				icon.setScale(0.6f);
			}
		}
		
		instance.setType(type);
	}
	
	@Override
	public boolean contains(float pX, float pY) {
		return true;
	}
	
	@Override
	public boolean onAreaTouched(e.a.a.e.a.a_2 pAreaTouchEvent,
			final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		
		this.curY = pAreaTouchEvent.e();
		this.curX = pAreaTouchEvent.d();
		// This branch marks the pressed button by showing tile 1; since the loop never breaks, the
		// last visible hit among close, cancel and OK is chosen.
		if(pAreaTouchEvent.f()){
			this.pressedBtn = null;
			// No break, so the last matching visible entry in touchAreas becomes pressedBtn.
			for(int i = 0; i < this.touchAreas.size(); i++){
				b_2 t = this.touchAreas.get(i);
				if(t.isVisible() && t.contains(this.curX, this.curY)){
					this.pressedBtn = t;
					if (pressedBtn instanceof e.a.a.d.h.a_2) {
						((e.a.a.d.h.a_2) pressedBtn).setCurrentTileIndex(1);
					}
				}
			}
		}else if(pAreaTouchEvent.h()){
			// The button's tile goes back to 0 and its handler runs only if the stored point still
			// lies inside the same button, so sliding off a button before release cancels the
			// press.
			if(this.pressedBtn != null){
				if (pressedBtn instanceof e.a.a.d.h.a_2) {
					((e.a.a.d.h.a_2) pressedBtn).setCurrentTileIndex(0);
				}
				
				if(this.pressedBtn.contains(this.curX, this.curY)){
					this.pressedBtn.onAreaTouched(pAreaTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
				}
			}
			this.pressedBtn = null;
		}
		
		return true;
	}
	
	@Override
	public void onAttached() {
		// The dialog is registered only with the parent stored by showDialog.
		if(this.parent != null){
			this.parent.registerTouchArea(this);
		}
	}

	@Override
	public void onDetached() {
		if(this.parent != null){
			this.parent.unregisterTouchArea(this);
		}
	}

	/**
	 * Clears sDynamicLayer, then rebuilds the dialog content from the stored icons and the
	 * player's state.
	 */
	public void setType(int type){
		this.sDynamicLayer.detachChildren();
		if (type <= TYPE.FORT) {
			this.sDynamicLayer.attachChild(this.sLabel);
			this.sLabel.setCurrentTileIndex(type);
		}
		
		resetConfirmDlg();
        switch(type){
		case TYPE.MINERAL:
			sIconMoney.setCurrentTileIndex(1);
			// Below level 60 the remark shows the current rate and the rate after the next-level
			// increase, plus the upgrade cost; at 60 or above it shows the max text and price "0".
			if (AppContext.getPlayer().getMineralsLevel() < 60) {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_stope,AppContext.getPlayer().getMineralsPerMin(),AppContext.getPlayer().getMineralsPerMin() + AppContext.getPlayer().getNextLvIncrPerMin(AppContext.getPlayer().getMineralsLevel())));
				sTPrice.setText(String.valueOf(AppContext.getPlayer().getMineralsUpgradeMoney()));
			} else {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_stope_max));
				sTPrice.setText("0");
			}
			break;
		case TYPE.FORT:
			if (AppContext.getPlayer().getFortLevel() < 999) {
				// The health after the upgrade is shown as the current value plus 500, so 1000
				// appears as 1000 and 1500.
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_fort,AppContext.getPlayer().getCurLvFortHealth(),AppContext.getPlayer().getCurLvFortHealth() + 500));
				sTPrice.setText(String.valueOf(AppContext.getPlayer().getFortUpgradeMoney()));
			} else {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_fort_max));
				sTPrice.setText("0");
			}
			break;
		case TYPE.ARENA_COST:
			sRemark.setText(AppContext.getString(R.string.comfirm_remark_energy));
			sRemark.setPosition(sRemark.getX(), sRemark.getInitialY() - 40);
			sIconMoney.setCurrentTileIndex(1);
			sTPrice.setText(String.valueOf(Player.getArenaCrystalCost()));
			break;
		case TYPE.SELL:
			// With one card or fewer, the OK tile is set to 1 and the price row is hidden.
			if (AppContext.getPlayer().getAllCards().size() <= 1) {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_sell_last));
				sBtnOk.setCurrentTileIndex(1);
				sTCost.setVisible(false);
				sTPrice.setVisible(false);
				sIconMoney.setVisible(false);
			} else {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_sell));
			}
			sTCost.setText(AppContext.getString(R.string.common_for_s, ": "));
			// SELL and BUY cast the slot to Card. An icon that is not a Card throws
			// ClassCastException, and an empty slot throws NullPointerException when the cast
			// value is used.
			Card card = (Card)sIcons[type];
			sTPrice.setText(String.valueOf(card.getRecycleValue()));
			break;
		case TYPE.BUY:
			sRemark.setText(AppContext.getString(R.string.comfirm_remark_buy));
			Card cardBuy = (Card)sIcons[type]; 
			if (cardBuy.useCrystalToBuy()) {
	            sIconMoney.setCurrentTileIndex(1);
			}
			sTPrice.setText(String.valueOf(cardBuy.getValue()));
			if (cardBuy instanceof TroopsCard) {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_buy_pack));
			}
			// A pack is refused once the count exceeds MAX_CARD_NUM minus CARD_PACK_NUM, because
			// adding the pack would pass the maximum; a single card is refused only at the
			// maximum.
			if (AppContext.getPlayer().getAllCards().size() >= Card.MAX_CARD_NUM
					|| (sIcons[type] instanceof TroopsCard && AppContext.getPlayer().getAllCards().size() > Card.MAX_CARD_NUM - Card.CARD_PACK_NUM)) {
				sRemark.setText(AppContext.getString(R.string.comfirm_remark_buy_max));
				sBtnOk.setCurrentTileIndex(1);
				sTCost.setVisible(false);
				sTPrice.setVisible(false);
				sIconMoney.setVisible(false);
			}
			break;
		case TYPE.UNLOCK:
			sRemark.setText(AppContext.getString(R.string.comfirm_remark_unlock, AppContext.getPlayer().getBagNumber(),AppContext.getPlayer().getBagNumber()+1));
			sTPrice.setText(String.valueOf(AppContext.getPlayer().getUnlockPackMoney()));
			break;
		case TYPE.FREE_COIN:
			sRemark.setText(AppContext.getString(R.string.comfirm_remark_reward));
			sRemark.setPosition(sRemark.getX()+20, sRemark.getInitialY() - 15);
			sRemark.setScale(1.2f);
			sIcons[type] = sIconFreeCoin;
			// With 10 or fewer reward coins, the crystal icon and money tile 1 are used; for
			// example 25 coins shows the coin icon and "x25".
			if (GameActivity.mRewardCoins<=10) {
			    sIcons[type] = sIconFreeCrystal;
			    sIconMoney.setCurrentTileIndex(1);
			}
			sTCost.setText(AppContext.getString(R.string.complete_bonus_lost));
			sTCost.setPosition(sTCost.getX()+20, sTCost.getInitialY() - 30);
			sTPrice.setText("x"+GameActivity.mRewardCoins);
			sBtnCancel.setVisible(false);
			// With cancel hidden, OK is centred on x = 400 by subtracting half its width.
			sBtnOk.setPosition(400 - this.sBtnOk.getWidth()/2, this.sBtnOk.getY());
			break;
		default:
			break;
		}
        // Runs after the switch, so SELL and BUY always end 30 px above the initial rows, whatever
        // the switch set.
        if (type == TYPE.SELL || type == TYPE.BUY) {
        	this.sRemark.setPosition(this.sRemark.getX(), this.sRemark.getInitialY() - 30);
        	this.sTCost.setPosition(this.sTCost.getX(), this.sTCost.getInitialY() - 30);
        }
		if (sIcons[type] != null) {
			sDynamicLayer.attachChild(sIcons[type]);
		}        
        // The money icon goes 5 px right of the end of sTCost and 5 px higher, and the price
        // follows it. With sTCost at x = 325 and 80 px wide, the icon lands at 410.
        sIconMoney.setPosition(this.sTCost.getX() + this.sTCost.getWidth() + 5, this.sTCost.getY()-5);
        sTPrice.setPosition(this.sIconMoney.getX() + this.sIconMoney.getWidth(), this.sTCost.getY());
        // FREE_COIN has no sTitle frame, so sTitleReward is shown for it; every other type uses
        // sTitle with the type as the tile index.
        if (type == TYPE.FREE_COIN) {
        	sTitleReward.setVisible(true);
        	sTitle.setVisible(false);
        } else {
        	sTitleReward.setVisible(false);
        	sTitle.setVisible(true);
        	sTitle.setCurrentTileIndex(type);
        }
	}
}
