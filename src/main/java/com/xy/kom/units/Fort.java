package com.xy.kom.units;

import com.xy.kom.scenes.GameScene;

import e.a.a.d.d.j;

/**
 * A castle at one end of the lanes, a "building" part (race 100). Units that reach it hit it; its
 * health decides the stage. It does not fight back.
 */
public class Fort extends UnitPart {
	/** x of the fronts of the left and the right fort, where units stop to hit them. */
	public static final float LEFT_FRONT = 90, RIGHT_FRONT = 710;

	private final j mHurtModifier = new e.a.a.d.d.b_2(0.4f, 1f, 1f, 0.3f, 1f, 0.3f, 1f);

	public Fort(GameScene scene, int level, boolean leftSide) {
		super(100, 100, leftSide);
		// 3000 at level 1 and 500 more per level, the value the fort upgrade shows.
		mHealth = mInitHealth = 3000 + (level - 1) * 500;
		mBaseSprite = new e.a.a.d.h.c_2(leftSide ? 0 : RIGHT_FRONT, 100, scene.mFortRegions[leftSide ? 0 : 1]);
	}

	@Override
	public float getX() {
		return mbLeftSide ? LEFT_FRONT : RIGHT_FRONT;
	}

	@Override
	public synchronized float beAttacked(float dmg) {
		showHurtEffect();
		return super.beAttacked(dmg);
	}

	@Override
	public void showHurtEffect() {
		mBaseSprite.unregisterEntityModifier(mHurtModifier);
		mHurtModifier.reset();
		mBaseSprite.registerEntityModifier(mHurtModifier);
	}
}
