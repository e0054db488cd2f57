/*
 * Base entity that detaches any child before attaching it, so one entity never sits under two
 * parents. It also never counts as hit by a touch.
 */
package com.xy.kom.scenes;

import e.a.a.d.f.b_2;

public class SmartEntity extends e.a.a.d.a_2 implements b_2.c_2 {
	public SmartEntity()
	{
		super(0, 0);
	}
	
	public SmartEntity(float pX, float pY) {
		super(pX, pY);		
	}
	
	@Override
	public synchronized void attachChild(final e.a.a.d.b_2 entity) {
		entity.detachSelf();
		super.attachChild(entity);		
	}

	@Override
	public synchronized boolean attachChild(final e.a.a.d.b_2 pEntity, final int pIndex) {
		pEntity.detachSelf();
		return super.attachChild(pEntity, pIndex);
	}
	
	@Override
	public boolean contains(float pX, float pY) {
		// contains and onAreaTouched both return false, so subclasses must override them to take
		// touches.
		return false;
	}

	@Override
	public boolean onAreaTouched(e.a.a.e.a.a_2 pTouchEvent, float pTouchAreaLocaX, float pTouchAreaLocaY) {
		return false;
	}
	
}
