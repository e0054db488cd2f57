/*
 * Holds the player's saved progress and the state of one battle: coins, crystals, fort and mineral
 * levels, the card collection, chosen cards, shop goods, experience, stamina and arena record.
 * Most of this lives in static fields that outlive any one instance. Loaders copy values from
 * CCPrefs into these fields, and most methods that change a saved value write it straight back, so
 * the prefs and the statics stay in step. The constructor derives mineral income from
 * sMineralsLevel as set by loadPrefs, and genCards then fills the collection, chosen cards and
 * goods. Each construction replaces the shared card list, goods array and last-stage reward array.
 */
package com.xy.kom.units;

import android.os.Environment;
import android.util.Log;

import com.xy.kom.AppContext;
import com.xy.kom.CCPrefs;
import com.xy.kom.Calculator;
import com.xy.kom.GameActivity;
import com.xy.kom.component.CoinBarEntity;
import com.xy.kom.kits.SecurityInt;
import com.xy.kom.scenes.GameScene;
import com.xy.kom.stages.StageData;

import e.a.a.i.g;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Player {
	public static final int INIT_STAMINA = 30;
	public static final int INIT_STAMINA_COST = 10;
	public static final int STAMINA_PER_CRYSTAL = 10;

	public static final int EXP_PER_LV = 100;
	public static final int EXP_STAGE_WIN = 5;
	public static final int EXP_ARENA_WIN = 15;
	public static final int EXP_ARENA_LOSE = 1;

	public static final int MAX_LEVEL = 500;

	public GameScene mGameScene;
	public int mBagNum;
	public float mResource;
	public StageData mStageData;

	public ArrayList<Unit> mUnitCreated; //玩家单元集合
	public static ArrayList<Card> sCards; //所有卡牌
	public static int sCardNum = 0; //所有卡牌的数量
	public ArrayList<Card> mCardSelected; //选中的牌
	public static Fort sFort; //城堡

	public static int sFortLevel, sMineralsLevel;
	public static int[] sRaceLevels;

	public static int sMineralsPerMin;
	private static int sKillNum;
	public static final int GOODS_NUM = 20;
	/**
	 * The shop has 20 slots: 1 troops slot, then 20 - 1 - 16 = 3 dragon slots, then 16 ordinary
	 * card slots, in the order genGoodsList fills them.
	 */
	public static final int GOODS_P_N = 1, GOODS_N_N = 16, GOODS_D_N =GOODS_NUM - GOODS_P_N  - GOODS_N_N ;
	public static Card[] sAllGoods = null;
	
	/**
	 * Coins, crystals and stamina sit in SecurityInt holders and are only read and written through
	 * get, set and add.
	 */
	private static final SecurityInt sCoins = new SecurityInt();
	private static final SecurityInt sCrystals = new SecurityInt();
	private static final SecurityInt mPlayerStamina = new SecurityInt();
	private static int mPlayerExp;
	private static int mPlayerLevel;
	private static String mPlayerName = "Player";

	private static int mArenaWon;
	private static int mArenaLost;
	private static int mArenaLostLasted;
	public static int mArenaUseCrystalShowed;

	/**
	 * The starting resource grows by 1 every 30 stages; stage 65 gives 65/30 = 2, so 10. Mineral
	 * income starts at 60 and adds getNextLvIncrPerMin for each level above 1, so level 4 gives 60
	 * + 3*10 = 90. If sMineralsLevel is still 0 the loop does not run and income stays 60.
	 */
	public Player(GameScene gameScene, StageData stageData){
		mStageData = stageData;
		mGameScene = gameScene;
		sCards = new ArrayList<Card>();
		mCardSelected = new ArrayList<Card>();
		sAllGoods = new Card[Player.GOODS_NUM];
		sLastStageReward = new int[7];

		int difficulty = mStageData.mStage/30;
		setResource(8 + difficulty);

		sMineralsPerMin = 60;
		for(int i = 1; i < sMineralsLevel; i++) {
			sMineralsPerMin += getNextLvIncrPerMin(i);
		}
	}
	
	private void addItems() {}

	public void attachUnits() {
		addItems();
	}

	/**
	 * Slots with no stored string become null, which the shop treats as an empty slot.
	 */
	private void readGoodsList() {
		for(int i = 0; i < sAllGoods.length; i++) {
			String str = CCPrefs.getGood(mGameScene.mGameActivity, i);
			if (str == null) {
				sAllGoods[i] = null;
			} else {
				sAllGoods[i] = Card.str2card(str);
			}
		}
	}

	/**
	 * A stored fort or mineral level of 0 or less is replaced by 1 and saved, so later level
	 * arithmetic never starts below 1.
	 */
	public static synchronized void loadPrefs() {
		GameActivity ctx = AppContext.getActivity();
		sCoins.set(CCPrefs.getSafeInt(ctx, "total_coin"));
		sCrystals.set(CCPrefs.getSafeInt(ctx, "TOTAL_CRYSTAL"));

		sFortLevel = CCPrefs.getSafeInt(ctx, "Fort_LEVEL");
		if(sFortLevel <= 0){
			sFortLevel = 1;
			CCPrefs.setSafeInt(ctx, "Fort_LEVEL", 1);
		}
		
		sMineralsLevel = CCPrefs.getSafeInt(ctx, "MINERAL_LEVEL");
		if(sMineralsLevel <= 0){
			sMineralsLevel = 1;
			CCPrefs.setSafeInt(ctx, "MINERAL_LEVEL", 1);
		}

		initArenaPrefs();
	}

	/**
	 * Refuses any change that would take the balance below zero and leaves it unchanged. Otherwise
	 * the balance is capped at 9999999, saved, and the coin bar text is refreshed.
	 */
	public static synchronized boolean changeCoins(int value) {
		if (sCoins.get() + value < 0) {
			return false;
		}
		sCoins.add(value);
		if (sCoins.get() > 9999999) {
			sCoins.set(9999999);
		}
		CCPrefs.setSafeInt(AppContext.getActivity(), "total_coin", sCoins.get());
		CoinBarEntity.updateCurText();
		return true;
	}

	/**
	 * Same rules as changeCoins, with a cap of 99999.
	 */
	public static synchronized boolean changeCrystals(int value) {
		if (sCrystals.get() + value < 0) {
			return false;
		}
		sCrystals.add(value);
		if (sCrystals.get() > 99999) {
			sCrystals.set(99999);
		}
		CCPrefs.setSafeInt(AppContext.getActivity(), "TOTAL_CRYSTAL", sCrystals.get());
		CoinBarEntity.updateCurText();
		return true;
	}

	public static int getCoins() {
		return sCoins.get();
	}

	public static int getCrystals() {
		return sCrystals.get();
	}

	/**
	 * The compare type is set globally on Card before sorting, so it also affects any later sort
	 * that relies on Card ordering.
	 */
	public static void sortCards(List<Card> list, int compareType) {
		Card.setCompareType(compareType);
		Collections.sort(list);
	}

	public void onUpdate() {}

	public ArrayList<Card> getAllCards() {
		return sCards;
	}

	/**
	 * Adds 20 cards, one per index, each with health and damage raised by 20% and speed unchanged.
	 * They are not saved to prefs here.
	 */
	public void genAllRaceCards(){
		for(int i = 0; i < 20; i++) {
			Unit test = new Unit(i, i, i, true);
			test.setKeyValues(test.mHealth * 1.2f, test.mDps * 1.2f, test.mSpeed);

			this.sCards.add(new Card(test));
		}
		this.sCardNum = this.sCards.size();
	}

	/**
	 * 读取已保存的卡牌
	 */
	public void genRecordCards(){
		// sCardNum keeps the stored count even when an entry does not parse and is skipped, so it
		// can exceed sCards.size().
		sCardNum = CCPrefs.getCardNum(mGameScene.mGameActivity);
		for(int i = 0; i < sCardNum; i++){
			Card card = Card.str2card(CCPrefs.getCard(mGameScene.mGameActivity, i));
			if(card != null)
				sCards.add(card);
		}
	}

	/**
	 * 新玩家的初始卡牌
	 */
	public void genInitialCards(){
		sCards.add(Card.genCardForNewbie(0));
		sCards.add(Card.genCardForNewbie(2));
		sCards.add(Card.genCardForNewbie(8));
		sCards.add(Card.genCardForNewbie(9));
		sCards.add(Card.genCardForNewbie(10));

		sCardNum = sCards.size();
		saveCardRecord();
	}

	/**
	 * A saved chosen card is kept only if an equal card is in the collection. It then takes that
	 * owned card's id, so later lookups match the owned card.
	 */
	public void readChosenCard() {
		mCardSelected.clear();
		for(int i = 0; i < Card.SELECTED_CARD_MAX; i++){
			String str = CCPrefs.getString(mGameScene.mGameActivity, "CHOSEN_PREFIX" + i);
			if (str == null) continue;
			Card card = Card.str2card(str);
			if (sCards.contains(card)) {
				card.id = sCards.get(sCards.indexOf(card)).id;
				mCardSelected.add(card);
			}
		}
	}

	/**
	 * Cards saved before are reloaded; otherwise the newbie set is created and saved. The shop is
	 * rebuilt while the "good_recoed" flag is 0 and read back once saveGoodsList has set it to 1.
	 * The returned flag is read again after generation, and on the new-player path saveCardRecord
	 * has just set it to true.
	 */
	public boolean genCards() {
		boolean checkRecord = CCPrefs.getRecord(mGameScene.mGameActivity);
		if(checkRecord) {
			genRecordCards();
		} else {
			genInitialCards();
		}

		readChosenCard();

		int good_record = CCPrefs.getSafeInt(mGameScene.mGameActivity, "good_recoed", 0);
		if(good_record == 0){
			genGoodsList();
		} else {
			readGoodsList();
		}

		return CCPrefs.getRecord(mGameScene.mGameActivity);
	}

	/**
	 * Returns a dragon card when the float from g.a.nextFloat() is below chance; otherwise returns
	 * null, which leaves an empty shop slot.
	 */
	private Card genDragonCardIfLucky(float chance, int idxDragonName) {
		if (g.a.nextFloat() < chance) {
			return Card.genDragonCard(idxDragonName);
		}
		return null;
	}
	
	/**
	 * Up to stage 10 the shop has a troops card in slot 0, three empty slots, newbie cards 1, 2
	 * and 9 in slots 4 to 6, and random cards after that. Later stages put dragon 2 in slot 1 with
	 * a 25% chance, dragon 1 in slot 2 with a 50% chance and dragon 0 always in slot 3.
	 */
	public void genGoodsList() {
		if(GameActivity.sCurrentStage <= 10){
			sAllGoods[0] = new TroopsCard();
			sAllGoods[1] = null;
			sAllGoods[2] = null;
			sAllGoods[3] = null;
			sAllGoods[4] = Card.genCardForNewbie(1);
			sAllGoods[5] = Card.genCardForNewbie(2);
			sAllGoods[6] = Card.genCardForNewbie(9);
			for(int i = 7; i < sAllGoods.length; i++) {
				sAllGoods[i] = Card.genRandomCard();
			}
		} else {
			int j = 0;
			
			for(int i = 0; i < GOODS_P_N; i++) sAllGoods[j++] = new TroopsCard();
			
			sAllGoods[j++] = genDragonCardIfLucky(0.25f, 2);
			sAllGoods[j++] = genDragonCardIfLucky(0.50f, 1);
			sAllGoods[j++] = Card.genDragonCard(0);

			for(int i = j; i < sAllGoods.length; i++) {
				sAllGoods[i] = Card.genRandomCard();
			}
		}

		saveGoodsList();
	}

	public ArrayList<Card> getChosenCards() {
		return mCardSelected;
	}

	/**
	 * Clears the selection link on both the removed card and its partner, so neither side still
	 * points at the other.
	 */
	public Card removeChosenCard(int idx) {
		Card card = mCardSelected.remove(idx);
		if (card.getSelectedLink() != null) {
			card.getSelectedLink().setSelectedLink(null);
		}
		card.setSelectedLink(null);
		return card;
	}

	public boolean lost() {// 城堡被摧毁则返回true
		return sFort.getHealth() <= 0;
	}

	/**
	 * 重来：重建城堡，重置资源、本关统计和已选单元
	 */
	public void reset() {
		// Builds a new fort at the saved fort level and unlinks every owned card from any
		// selection.
		sFort = new Fort(mGameScene, sFortLevel, true);
		sCardNum = sCards.size();
		for(int i=0; i< sCardNum; i++){
			sCards.get(i).setSelectedLink(null);
		}
		int difficulty = mStageData.mStage/30;
		// The start resource is capped at 24, reached at stage 480, where 8 + 16 = 24.
		mResource = 8 + difficulty;
		if(mResource > 24) mResource = 24;

		sKillNum = 0;
		sLastStageCoins.set(0);
		sLastStageCrystals.set(0);
		for(int i = 0; i < sLastStageReward.length; i++) sLastStageReward[i] = 0;
		// Each chosen unit has its copy list reset, and its modifiers are created only the first
		// time, when mMoveByModifier is still null.
		int size = mCardSelected.size();
		for(int i=0; i<size; i++){
			Unit unit = mCardSelected.get(i).getUnit();
			unit.resetCopylist();
			if(unit.mMoveByModifier == null) unit.createModifiers();
		}
	}

	/**
	 * Sets the record flag, so the next genCards loads these cards instead of creating newbie
	 * cards, then writes each card under its list index.
	 */
	public synchronized void saveCardRecord() {
		sCardNum = sCards.size();
		CCPrefs.setRecord(mGameScene.mGameActivity, true);
		CCPrefs.setCardNum(mGameScene.mGameActivity, sCardNum);
		for(int i = 0; i < sCardNum; i++){
			CCPrefs.setCard(mGameScene.mGameActivity, i, sCards.get(i).toString());
		}
	}
	
	/**
	 * Writes all SELECTED_CARD_MAX slots, passing null for slots that have no card.
	 */
	public void saveChosenCard() {
		for(int i = 0; i < Card.SELECTED_CARD_MAX; i++){
			if(mCardSelected == null || i >= mCardSelected.size() || mCardSelected.get(i) == null) {
				CCPrefs.saveString(mGameScene.mGameActivity, "CHOSEN_PREFIX" + i, null);
			} else {
				CCPrefs.saveString(mGameScene.mGameActivity, "CHOSEN_PREFIX" + i, mCardSelected.get(i).toString());
			}
		}
	}

	/**
	 * Empty slots have their "good_" key removed, so readGoodsList finds no string and restores
	 * them as null.
	 */
	public void saveGoodsList() {
		CCPrefs.setSafeInt(mGameScene.mGameActivity, "good_recoed", 1);
		for(int i = 0; i < sAllGoods.length; i++) {
			if(sAllGoods[i] == null){
				CCPrefs.remove(mGameScene.mGameActivity, "good_" + i);
			} else {
				CCPrefs.saveGood(mGameScene.mGameActivity, i, sAllGoods[i].toString());
			}
		}
	}

	/**
	 * Returns null when external storage is not mounted or the folder or file does not exist.
	 * Bytes are turned into chars one at a time, so only single-byte characters come through
	 * unchanged. After an exception it returns whatever was read before the failure.
	 */
	public String readFileFromSD() {
        StringBuffer sb = new StringBuffer(); 
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	Log.d("TestFile", "SD card is not avaiable/writeable right now."); 
            return null; 
        } 
        try { 
    		File path = new File("/mnt/sdcard/");   
    		File file = new File("/mnt/sdcard/" + "infinitewar.txt");   
            if (!path.exists()) {   
            	Log.d("TestFile", "Path does not exist"); 
                return null;   
            }   
            if (!file.exists()) {   
            	Log.d("TestFile", "Fire does not exist");   
                return null;   
            }   
            try (FileInputStream fis = new FileInputStream(file)) {
                int content = 0;
                while ((content = fis.read()) != -1) { 
                    sb.append((char) content); 
                } 
            }
       } catch (Exception e) 
       { 
    	   Log.e("TestFile", "Error on writeFilToSD."); 
       } 
        Log.i("readFileFromSD", sb.toString());
        return sb.toString(); 
	}

	/** 从SD卡上的备份文件恢复存档 */
	public boolean recoverRecord() {
		String info = readFileFromSD();
		if(info == null) return false;
		
		String[] kvs = info.split("\n");
		for(String kv : kvs) {
			String prero = "card_num=";
			if (kv.startsWith(prero)) {
				sCardNum = Integer.parseInt(kv.substring(prero.length()).trim());
				CCPrefs.setRecord(mGameScene.mGameActivity, true);
				CCPrefs.setCardNum(mGameScene.mGameActivity, sCardNum);
			} else if (kv.startsWith(prero = "level_passed0=")) {
				// The file stores the last stage passed; the current stage is one past it, so 12
				// gives stage 13.
				GameActivity.sCurrentStage = Integer.parseInt(kv.substring(prero.length()).trim()) + 1;
				mGameScene.mGameActivity.mStageData.mStage = GameActivity.sCurrentStage;
				CCPrefs.setLevelPassed(mGameScene.mGameActivity, 0, GameActivity.sCurrentStage - 1);
			} else if (kv.startsWith(prero = "pack_number=")) {
				// The bag count never falls below the default of 3.
				mBagNum = Math.max(3, Integer.parseInt(kv.substring(prero.length()).trim()));
				CCPrefs.setSafeInt(mGameScene.mGameActivity, "pack_number", mBagNum);
			} else if (kv.startsWith(prero = "total_coin=")) {
				// The coin, crystal and level values are clamped to the same ranges the other
				// methods use: coins up to 9999999, crystals up to 99999, fort level 1 to 999,
				// mineral level 1 to 60.
				sCoins.set(clamp(Integer.parseInt(kv.substring(prero.length()).trim()), 0, 9999999));
				CCPrefs.setSafeInt(AppContext.getActivity(), "total_coin", sCoins.get());
			} else if (kv.startsWith(prero = "TOTAL_CRYSTAL=")) {
				sCrystals.set(clamp(Integer.parseInt(kv.substring(prero.length()).trim()), 0, 99999));
				CCPrefs.setSafeInt(mGameScene.mGameActivity, "TOTAL_CRYSTAL", sCrystals.get());
			} else if (kv.startsWith(prero = "Fort_LEVEL=")) {
				sFortLevel = clamp(Integer.parseInt(kv.substring(prero.length()).trim()), 1, 999);
				CCPrefs.setSafeInt(mGameScene.mGameActivity, "Fort_LEVEL", sFortLevel);
			} else if (kv.startsWith(prero = "MINERAL_LEVEL=")) {
				sMineralsLevel = clamp(Integer.parseInt(kv.substring(prero.length()).trim()), 1, 60);
				CCPrefs.setSafeInt(mGameScene.mGameActivity, "MINERAL_LEVEL", sMineralsLevel);
			} else {
				for(int i = 0; i < sCardNum; i++) {
					String key = "card" + i + "=";
					if (kv.startsWith(key)) {
						Card card = Card.str2card(kv.substring(key.length()).trim());
						if (card == null) continue;
						sCards.add(card);
						CCPrefs.setCard(mGameScene.mGameActivity, i, card.toString());
					}
				}
			}
		}
		Log.i("recoverRecord", "succ");
		return true;
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	public Card genFirstFreeDragon() {
		Card card = Card.genFirstDragonCard();
		sCards.add(card);
		sCardNum = sCards.size();
		saveCardRecord();
		return card;
	}
	
	public Fort getFort() {return sFort;}

	/**
	 * Keeps the resource between 0 and 99999 after adding value, which may be negative.
	 */
	public synchronized void updateResource(float value){
		mResource += value;
		if(mResource < 0)
			mResource = 0;
		if(mResource > 99999)
			mResource = 99999;
	}
	
	public void setResource(float value){
		if(value < 0)
			value = 0;
		if(value > 99999)
			value = 99999;
		synchronized (this) {
			mResource = value;
		}
	}

	public float getResource() {return mResource;}

	/**
	 * The level-up reward is 2 plus 2 for every 10 levels, capped at 20. Level 35 gives 3*2 + 2 =
	 * 8, and the cap is reached at level 90.
	 */
	public static int getLvUpReward(){
		int diamond = getPlayerLevel() / 10 * 2 + 2;
		if(diamond > 20)
			return 20;
		return diamond;
	}
	/**
	 * Full stamina is 29 plus the current stage, capped at 1000, but never less than two arena
	 * costs. At level 10 the cost is 28, so stage 1 gives 56 rather than 30.
	 */
	public static synchronized int getPlayerFullStamina(){
		int result = GameActivity.sCurrentStage - 1 + INIT_STAMINA;
		if(result > 1000) result = 1000;
		if(result < getStamCost() * 2)
			result = getStamCost() * 2;
		return result;
	}
	
	/**
	 * Compared with the running total of experience, which is not reset when the level rises.
	 * Level 3 needs 300 in total.
	 */
	public static synchronized int getNexLvExp(){
		return getPlayerLevel() * EXP_PER_LV;
	}
	
	/**
	 * Raises the level by at most one per call, even when value passes several thresholds.
	 */
	public static synchronized void updatePlayerExp(int value){
		int exp_next = getNexLvExp();
		mPlayerExp += value;
		CCPrefs.setSafeInt(AppContext.getActivity(), "player_exp", mPlayerExp);
		
		if(mPlayerExp >= exp_next){
			updatePlayerLevel();
		}
	}
	
	private static synchronized void updatePlayerLevel(){
		mPlayerLevel += 1;
		if(mPlayerLevel > MAX_LEVEL)
			mPlayerLevel = MAX_LEVEL;
		CCPrefs.setSafeInt(AppContext.getActivity(), "player_level", mPlayerLevel);
	}

	/**
	 * Cost is 10 plus 2 per level above 1; level 10 costs 28, and the cap of 200 is reached at
	 * level 96.
	 */
	public static synchronized int getStamCost(){
		int cost = getPlayerLevel() - 1;
		cost = cost * 2 + INIT_STAMINA_COST;
		if(cost > 200)
			cost = 200;
		return cost;
	}
	
	public static synchronized int getPlayerStamina(){
		return mPlayerStamina.get();
	}
	
	public static synchronized int getPlayerExp(){
		return mPlayerExp;
	}

	public static synchronized int getPlayerLevel(){
		return mPlayerLevel;
	}
	
	public static synchronized String getPlayerName(){
		return mPlayerName;
	}
	
	/**
	 * Stamina is kept between 0 and the current full stamina before it is saved.
	 */
	public static synchronized void updatePlayerStamina(int value){
		mPlayerStamina.add(value);
		if(mPlayerStamina.get() < 0){
			mPlayerStamina.set(0);
		} else if(mPlayerStamina.get() > getPlayerFullStamina()){
			mPlayerStamina.set(getPlayerFullStamina());
		}
		CCPrefs.setSafeInt(AppContext.getActivity(), "player_stamina", mPlayerStamina.get());
	}
	
	public static synchronized void setPlayerName(String playerName){
		CCPrefs.saveString(AppContext.getActivity(), "player_name", playerName);
		mPlayerName = playerName;
	}

	/**
	 * Runs its first-time setup only while the arena record flag is unset. It derives experience
	 * as 5 per stage passed and the level from that, so stage 41 gives 200 exp and level 3. It
	 * then fills stamina and stores the default name for the locale index, which must be 0 to 2.
	 * Every call loads the stored values and resets the losing streak to 0.
	 */
	public static synchronized void initArenaPrefs() {
		GameActivity ctx = AppContext.getActivity();
		boolean check = CCPrefs.getArenaRecord(ctx);
		if(check == false){
			int playerLevel = (GameActivity.sCurrentStage - 1) * EXP_STAGE_WIN;
			CCPrefs.setSafeInt(ctx, "player_exp", playerLevel);
			playerLevel = playerLevel / EXP_PER_LV + 1;
			CCPrefs.setSafeInt(ctx, "player_level", playerLevel);
			CCPrefs.setSafeInt(ctx, "player_stamina", getPlayerFullStamina());

			CCPrefs.setArenaRecord(ctx, true);

			String[] szPlayerName = {
					"Player",
					"Player",
					"超级王者",
			};
			CCPrefs.saveString(ctx, "player_name", szPlayerName[AppContext.getLocale()]);
			CCPrefs.setSafeInt(ctx, "arena_won", 0);
			CCPrefs.setSafeInt(ctx, "arena_lost", 0);

			long timeStamp = System.currentTimeMillis();
			CCPrefs.saveLong(ctx, "time_stamp", timeStamp);
		}

		mPlayerLevel  = CCPrefs.getSafeInt(ctx, "player_level");
		mPlayerStamina.set(CCPrefs.getSafeInt(ctx, "player_stamina"));
		mPlayerExp = CCPrefs.getSafeInt(ctx, "player_exp");
		mPlayerName = CCPrefs.getString(ctx, "player_name");

		mArenaWon = CCPrefs.getSafeInt(ctx, "arena_won");
		mArenaLost = CCPrefs.getSafeInt(ctx, "arena_lost");
		mArenaLostLasted = 0;

	}

	public static int getLastStageKill(){ return sKillNum; }
	private static final SecurityInt sLastStageCoins = new SecurityInt();
	private static final SecurityInt sLastStageCrystals = new SecurityInt();
	public static int[] sLastStageReward;
	/**
	 * The per-battle kill count, coins, crystals and rewards are cleared by reset and are never
	 * written to prefs.
	 */
	public static synchronized void updateLastStageKill(){
		sKillNum ++;
	}
	public static synchronized void updateLastStageCoins(int value){
		sLastStageCoins.add(value); // += value
		if(sLastStageCoins.get() < 0)
			sLastStageCoins.set(0);
	}
	public static int getLastStageCoins(){
		return sLastStageCoins.get();
	}
	public static synchronized void setLastStageCrystals(int value) {
		sLastStageCrystals.set(value);
	}
	public static int getLastStageCrystals(){
		return sLastStageCrystals.get();
	}

	public static synchronized void updateArenaWon(){
		mArenaWon += 1;
		CCPrefs.setSafeInt(AppContext.getActivity(), "arena_won", mArenaWon);
	}
	public static synchronized void updateArenaLost(){
		mArenaLost += 1;
		CCPrefs.setSafeInt(AppContext.getActivity(), "arena_lost", mArenaLost);
	}
	public static synchronized void setArenaLostLasted(int value){
		mArenaLostLasted = value;
	}
	public static int getArenaWon(){
		return mArenaWon;
	}
	public static int getArenaLost(){
		return mArenaLost;
	}
	public static int getArenaLostLasted(){
		return mArenaLostLasted;
	}
	/**
	 * Crystals needed to cover the stamina shortfall, rounded up at 10 stamina each. A cost of 28
	 * with 5 stamina gives (28 - 5 - 1)/10 + 1 = 3. The result is stored for payArenaCrystal, so
	 * this must be called first.
	 */
	public static synchronized int getArenaCrystalCost(){
		if(getStamCost() > getPlayerStamina()){
			mArenaUseCrystalShowed = (getStamCost() - getPlayerStamina() - 1)/ STAMINA_PER_CRYSTAL + 1;
			return mArenaUseCrystalShowed;
		}
		return 0;
	}
	public static synchronized void payArenaStam() {updatePlayerStamina(-getStamCost());}
	/**
	 * Spends the crystal count last computed by getArenaCrystalCost and adds 10 stamina per
	 * crystal.
	 */
	public static synchronized void payArenaCrystal() {changeCrystals(-mArenaUseCrystalShowed); updatePlayerStamina(mArenaUseCrystalShowed * STAMINA_PER_CRYSTAL);}
	
	public int getFortLevel(){
		return sFortLevel;
	}

	public int getFortUpgradeMoney() {
		return Calculator.fortUpgrade(sFortLevel);
	}
	/**
	 * The fort level is capped at 999, the same limit recoverRecord applies.
	 */
	public void upgradeFort(){
		sFortLevel ++;
		if(sFortLevel > 999)
			sFortLevel = 999;
		CCPrefs.setSafeInt(mGameScene.mGameActivity, "Fort_LEVEL", sFortLevel);

	}

	public int getMineralsLevel(){
		return sMineralsLevel;
	}

	public int getNextLvIncrPerMin(int lv) {
		return 10;
	}

	public int getMineralsPerMin(){//玩家分钟收入
		return sMineralsPerMin;
	}
	public int getMineralsUpgradeMoney() {
		return Calculator.mineralsUpgrade(sMineralsLevel);
	}

	/**
	 * The income step is taken from the level before the increment. At level 60 the increment is
	 * undone, and nothing is saved or added.
	 */
	public synchronized void upgradeMineralsLevel() {
		int perMin = getNextLvIncrPerMin(sMineralsLevel);
		sMineralsLevel ++;
		if(sMineralsLevel > 60)
			sMineralsLevel = 60;
		else {
			CCPrefs.setSafeInt(mGameScene.mGameActivity, "MINERAL_LEVEL", sMineralsLevel);
			sMineralsPerMin += perMin;
		}
	}
	
	/**
	 * The unlock price table is indexed from the default bag count of 3, so 3 bags reads entry 0.
	 */
	public int getUnlockPackMoney(){
		return Calculator.ECONOMY.UNLOCK_PACK[getBagNumber() - 3];
	}
	
	public int getBagNumber() {
		return CCPrefs.getSafeInt(AppContext.getActivity(), "pack_number", 3);
	}
	
	public synchronized void upgradeBagNumber() {
		CCPrefs.setSafeInt(mGameScene.mGameActivity, "pack_number", getBagNumber()+1);
	}
	
	/**
	 * Fort health starts at 3000 and adds 500 per level above 1; level 5 gives 5000.
	 */
	public int getCurLvFortHealth() {
		return 3000 + (getFortLevel() - 1) * 500;
	}
}
