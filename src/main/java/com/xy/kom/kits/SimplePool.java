package com.xy.kom.kits;

import java.util.ArrayList;

/**
 * The ObjectPool the game uses: get() hands back a pooled object or a new one from create(), put()
 * keeps an object for the next get(). Subclasses say how a new object is made.
 */
public abstract class SimplePool<T> implements ObjectPool<T> {
	private final ArrayList<T> mFree = new ArrayList<T>();

	protected abstract T create();

	@Override
	public synchronized T get() {
		if (mFree.isEmpty()) {
			return create();
		}
		return mFree.remove(mFree.size() - 1);
	}

	@Override
	public synchronized void put(T object) {
		mFree.add(object);
	}

	@Override
	public synchronized void reset() {
		mFree.clear();
	}
}
