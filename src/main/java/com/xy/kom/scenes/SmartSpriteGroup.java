/*
 * Sprite group that detaches each sprite or entity from its current parent before adding it, as
 * SmartScene does, so a child is never held by two parents.
 */
package com.xy.kom.scenes;

import e.a.a.d.h.b_2;
import e.a.a.d.h.e.c_2;

public class SmartSpriteGroup extends c_2
{
    public SmartSpriteGroup(final e.a.a.f.d.a_2 texture, final int capacity) {
        super(texture, capacity);
    }
    
    @Override
    public synchronized void attachChild(final b_2 sprite) {
        sprite.detachSelf();
        super.attachChild(sprite);
    }
    
    @Override
	public synchronized boolean attachChild(final e.a.a.d.b_2 sceneEntity, final int index) {
        sceneEntity.detachSelf();
        return super.attachChild(sceneEntity, index);
    }
}
