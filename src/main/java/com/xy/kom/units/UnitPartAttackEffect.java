/*
 * Plays a unit part's attack effect: a sprite that stays hidden until a timed first step ends,
 * then shows and animates, runs the caller-supplied motion steps and hides again. createModifiers
 * gets left-facing and mirrored step arrays from UnitMotion and passes them to
 * createAttackEffectModifiers, which wraps them with listeners into mAttackModifier. For race 3,
 * parts 16 and 17 also get two duplicate sprites, each with its own deep-copied chain built by
 * createDupModifier. attack re-arms those duplicates and hides the base sprite before deferring to
 * UnitPart. The listeners set mState back to UNIT_STAND_ATTACKING when a chain ends, so
 * createModifiers must run before any attack.
 */
package com.xy.kom.units;

import com.droidhen.andplugin.ComposedAnimatedSprite;
import com.droidhen.andplugin.PlistComposedTextureRegion;
import com.xy.kom.AppContext;
import com.xy.kom.GameActivity;
import com.xy.kom.scenes.GameScene;
import com.xy.kom.scenes.GameSceneTextureMgr;
import com.xy.kom.stages.StageDataConstants;

import e.a.a.d.b_2;
import e.a.a.d.d.c_2;
import e.a.a.d.d.j;
import e.a.a.d.d.t;
import e.a.a.d.h.a_2;
import e.a.a.i.m.h;

public class UnitPartAttackEffect extends UnitPart{

	public float mTargetX;
	public e.a.a.d.h.b_2 mDupSprite;
	public j mAttackModifier3;
	public e.a.a.d.h.b_2 mDupSprite3;

	/**
	 * Posted through runOnUpdateThread so the base sprite is detached on the update thread rather
	 * than from inside its own modifier update.
	 */
	public Runnable detachRunnable = new Runnable() {
		@Override
		public void run() {
			mBaseSprite.detachSelf();
		}
	};
	public float mAttackDelay;
	
	/**
	 * Frame counts before the effect appears. Rows are chosen by camp, and race 3 always uses row
	 * 3; columns are part types 15, 16 and 17. For example, camp 1, part 15 gives 14 frames plus
	 * UNIT_BASE_PROPS[race][6].
	 */
	public static final int[][] sAttackDelay = {
		{13,18,25},
		{14,11,15},
		{15,20,20},
		{13,16,16},
	};

	public UnitPartAttackEffect(int race, int partType,
			boolean leftSide, UnitPart parent) {
		super(race, partType, leftSide, parent);
		//分身效果
		if (mRace == 3) {
			if(mPartType == 16 || mPartType == 17) {
				e.a.a.f.d.h.a_2 tr = GameSceneTextureMgr.getUnitTextureRegion(mRace, mPartType, mbLeftSide);
				// Both duplicate sprites share this one region, so flipping it once mirrors both
				// for the right side.
				if(!mbLeftSide) {
					tr.setFlippedHorizontal(true);
				}
				mDupSprite = new ComposedAnimatedSprite(0,0,(PlistComposedTextureRegion)tr);
				mDupSprite.setVisible(false);
				
				mDupSprite3 = new ComposedAnimatedSprite(0,0,(PlistComposedTextureRegion)tr);
				mDupSprite3.setVisible(false);
			}
		}
		
		// Column 4 of the race's base props, rounded to a whole distance.
		mAttackDistance = Math.round(StageDataConstants.UNIT_BASE_PROPS[mRace][4]);
	}
	
	@Override
	public void attack(int pos) {
		if(mPartType == 18) {
			return;
		}
		// In these cases the effect is skipped and the part only returns to the ready state: part
		// 15 at pos 1, and parts 16 and 17 at pos 0 unless the race is 3.
		if((mPartType == 15 && pos == 1)
			||(mPartType == 16 && pos == 0 && mRace != 3)
			||(mPartType == 17) && pos == 0 && mRace != 3) {
			mState = UnitState.UNIT_STAND_ATTACKING;
			return;
		}
		if(mState == UnitState.UNIT_STAND_ATTACKING) {
			//分身
			if(mRace == 3) {
				if(mPartType == 16 || mPartType == 17) {
					mDupSprite.setVisible(false);
					mAttackModifier2.reset();
					// Duplicates start 50 and 100 units ahead in the facing direction, scaled 0.1
					// and 0.2 larger than the base sprite.
					mDupSprite.setPosition(mBaseSprite.getX()+(mbLeftSide ? 50 : -50), mBaseSprite.getY());
					mDupSprite.setScale(mBaseSprite.getScaleX()+0.1f);
					mDupSprite.registerEntityModifier(mAttackModifier2);
					
					mDupSprite3.setVisible(false);
					mAttackModifier3.reset();
					mDupSprite3.setPosition(mBaseSprite.getX()+(mbLeftSide ? 100 : -100), mBaseSprite.getY());
					mDupSprite3.setScale(mBaseSprite.getScaleX()+0.2f);
					mDupSprite3.registerEntityModifier(mAttackModifier3);
	
				}
			}
		}
		// Hidden here; the first step's finish listener makes it visible again once the delay has
		// passed.
		mBaseSprite.setVisible(false);
		
		super.attack(pos);
	}
	
	@Override
	public void move() {
		//攻击效果不移动
		mState = UnitState.UNIT_WALK;
	}
	
	@Override
	public void showHurtEffect() {
		// Only part 18 replays its attack chain as a hurt effect.
		if(mPartType == 18) {
			mAttackModifier.reset();
			mBaseSprite.registerEntityModifier(mAttackModifier);
		}
	}

	@Override
	public void setSpritePos(float x, float y) {
		// In the arena scene the effect keeps its own position.
		if( GameActivity.sCurrentScene == GameActivity.mArenaScene ) return;
		super.setSpritePos(x, y);
	}

	@Override
	public void createModifierListeners() {
	}

	/**
	 * Returns without building anything when modifiers is null or empty. The mirrored array must
	 * be at least as long, because it is indexed in step with modifiers for right-side parts.
	 */
	public void createAttackEffectModifiers(final j[] modifiers, final j[] mirrorModifiers) {
		if(modifiers == null || modifiers.length == 0 ) {
			return;
		}
		
		// Part 18 effectively appears at once. Other parts index sAttackDelay with mPartType-15,
		// so only parts 15 to 17 fit.
		float attackDelay;
		if(mPartType == 18) {
			attackDelay = 0.01f;
		}else {
			if (mRace == 3) {
				attackDelay = sAttackDelay[3][mPartType-15]
						+StageDataConstants.UNIT_BASE_PROPS[mRace][6];
			} else {
				attackDelay = sAttackDelay[getCamp()][mPartType-15]
			             		+StageDataConstants.UNIT_BASE_PROPS[mRace][6];
			}
		}
		mAttackDelay = attackDelay*mDurationMakeup/UnitMotion.FRAME_RATE;

		c_2 delayModifier = new c_2(mAttackDelay, new j.a_2() {
			@Override
			public void onModifierStarted(
					h<b_2> pModifier, b_2 pItem) {
				pItem.setAlpha(1);
			}
			@Override
			public void onModifierFinished(
					h<b_2> pModifier, b_2 pItem) {
				
				//攻击音效播放
				if(GameScene.sAttackSoundCount < 2) {
					GameActivity.sSoundPlayer.playSound((int)(StageDataConstants.UNIT_BASE_PROPS[mRace][7]));
					GameScene.sAttackSoundCount++;
				}
				// Part 17 stays hidden if its target is gone or dead.
				if( mPartType == 17 )
				{
					//目标已死亡则不显示
					if( mAttackTarget != null && mAttackTarget.mState != UnitState.UNIT_DEAD ) {
						pItem.setVisible(true);
					}
				} else {
					pItem.setVisible(true);
				}
				
				// Animation speed: part 18 uses a fixed 83; camp 2, and part 16 of races 10 and 2,
				// use 83 scaled by mDurationMakeup; everything else uses 41 scaled.
				if(mPartType == 18) {
					((a_2) pItem).animate(83L);
				}else if(getCamp() == 2) {
					((a_2) pItem).animate((long) (83 * mDurationMakeup));
				}else if(((mRace == 10 || mRace == 2)) && mPartType == 16) {
					((a_2) pItem).animate((long) (83 * mDurationMakeup));
				}else	if( pItem instanceof a_2 )
				{
					((a_2) pItem).animate((long) (41 * mDurationMakeup));
				}
			}
		});
		
		j[] allModifiers = new j[modifiers.length+1];
		allModifiers[0] = delayModifier;
		
		// The chain is the timed step followed by the side's own steps, in order.
		for(int i=0; i<modifiers.length; i++) {
			if( mbLeftSide ) {
				allModifiers[i+1] = modifiers[i];
			}else {
				allModifiers[i+1] = mirrorModifiers[i];
			}
		}

		j modifier = new t(new j.a_2() {
			@Override
			public void onModifierStarted(
					h<b_2> pModifier, b_2 pItem) {
				
			}
			
			@Override
			public void onModifierFinished(
					h<b_2> pModifier, b_2 pItem) {
				
				pItem.setVisible(false);
				// 动画结束后立即可以接受新的攻击请求
				mState = UnitState.UNIT_STAND_ATTACKING;
				if(pItem instanceof a_2) {
					((a_2)pItem).stopAnimation(0);
				}
			}
		},allModifiers){
			@Override
			public float onUpdate(float pSecondsElapsed, b_2 pEntity) {
				// For part 16 outside race 3, the hit is shown when the sprite reaches mTargetX.
				// Left side uses the front edge at 60% of the scaled width; right side uses x
				// below mTargetX-5. Once the animation has started, the sprite is also hidden so
				// the hit fires only once. A Fort targeted by camp 0 also gets hurt effects within
				// 20 units of mTargetX.
				if(mPartType == 16 && mRace != 3) {
					if(mAttackTarget != null && mAttackTarget instanceof Fort&& getCamp() == 0) {
						
						e.a.a.d.h.a_2 AniSprite = ((e.a.a.d.h.a_2)pEntity);
						
						if(mbLeftSide && (getX()+AniSprite.getWidthScaled()*0.6f > mTargetX-20) && pEntity.isVisible()) {
							mAttackTarget.showHurtEffect();
						}else if(!mbLeftSide && (getX() < mTargetX+20) && pEntity.isVisible()) {
							mAttackTarget.showHurtEffect();
						}
					}
					e.a.a.d.h.a_2 tmp = ((e.a.a.d.h.a_2)pEntity);
					if((tmp.getCurrentTileIndex() != 0 || tmp.isAnimationRunning())
							&& mbLeftSide && getX()+tmp.getWidthScaled()*0.6f
							> mTargetX && pEntity.isVisible()) {
						pEntity.setVisible(false);
						if( mAttackTarget!= null )
							mAttackTarget.showHurtEffect();
					}else if((tmp.getCurrentTileIndex() != 0 || tmp.isAnimationRunning())
							&& !mbLeftSide && (getX() < mTargetX-5) && pEntity.isVisible()) {
						pEntity.setVisible(false);
						if( mAttackTarget!= null )
							mAttackTarget.showHurtEffect();
					}
				}else if(mPartType == 17 ) {
					//目标不存在或已死亡时移除攻击特效
					if( mBaseSprite.hasParent())
					{
						if( mAttackTarget == null || ( mAttackTarget != null && mAttackTarget.mState == UnitState.UNIT_DEAD ) )
							AppContext.getActivity().runOnUpdateThread(detachRunnable);
					}
				}
				return super.onUpdate(pSecondsElapsed, pEntity);
			}
		};

		// Both fields point to this one chain unless race 3 parts 16 and 17 replace
		// mAttackModifier2 below.
		mAttackModifier = mAttackModifier2 = modifier ;
		
		if(mRace == 3) {
			if(mPartType == 16 || mPartType == 17){
				// The duplicates start 3 and 6 frames after the main effect.
				mAttackModifier2 = createDupModifier(modifiers,mirrorModifiers,attackDelay+3f);
				mAttackModifier3 = createDupModifier(modifiers,mirrorModifiers,attackDelay+6f);
			}
		}
	}
	
	/**
	 * Steps are deep-copied because each duplicate sprite runs its own chain at the same time as
	 * the base one. Each call also overwrites mAttackDelay with its own converted delay.
	 */
	public j createDupModifier(final j[] modifiers, final j[] mirrorModifiers,
			final float delay) {
		mAttackDelay = delay*mDurationMakeup/UnitMotion.FRAME_RATE;

		c_2 delayModifier = new c_2(mAttackDelay, new j.a_2() {
			@Override
			public void onModifierStarted(
					h<b_2> pModifier, b_2 pItem) {
				pItem.setAlpha(1);
			}
			@Override
			public void onModifierFinished(
					h<b_2> pModifier, b_2 pItem) {
				pItem.setVisible(true);
				((a_2) pItem).animate((long) (41 * mDurationMakeup));
			}
		});
		
		j[] allModifiers = new j[modifiers.length+1];
		allModifiers[0] = delayModifier;
		
		for(int i=0; i<modifiers.length; i++) {
			if( mbLeftSide ) {
				allModifiers[i+1] = modifiers[i].deepCopy();
			}else {
				allModifiers[i+1] = mirrorModifiers[i].deepCopy();
			}
		}

		j modifier = new t(new j.a_2() {
			@Override
			public void onModifierStarted(
					h<b_2> pModifier, b_2 pItem) {
			}
			@Override
			public void onModifierFinished(
					h<b_2> pModifier, b_2 pItem) {
				pItem.setVisible(false);
				mState = UnitState.UNIT_STAND_ATTACKING;

				if(pItem instanceof a_2) {
					((a_2)pItem).stopAnimation(0);
				}
			}
		},allModifiers);

		return modifier;
	}

	@Override
	public void createModifiers(float speed,boolean walkOnly,float duration) {
		mSpeed = speed;
		mDurationMakeup = getDurationMakeup();
		
		// The race is passed as an offset from the camp's first race.
		j[][] modifiers = UnitMotion.initCampModifiersWithSpeed(getCamp(), mRace-UnitConstants.CAMP_RACE_START[getCamp()], mPartType,
				mDurationMakeup, false);

		createAttackEffectModifiers(modifiers[0], modifiers[1]);
	}

	@Override
	public void deepCopy(UnitPart unitPart) {
		// The argument is ignored; this part's modifiers are rebuilt from its own mSpeed.
		createModifiers(mSpeed, false,0);
	}
}
