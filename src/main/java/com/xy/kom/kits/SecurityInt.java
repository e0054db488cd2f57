package com.xy.kom.kits;

import java.util.Random;

/**
 * An int kept masked in memory, so a memory scanner does not find the plain value. Every set picks
 * a new mask.
 */
public class SecurityInt {
	private static final Random sRandom = new Random();
	private int mMask;
	private int mMasked;

	public SecurityInt() {
		set(0);
	}

	public synchronized int get() {
		return mMasked ^ mMask;
	}

	public synchronized void set(int value) {
		mMask = sRandom.nextInt();
		mMasked = value ^ mMask;
	}

	public synchronized void add(int value) {
		set(get() + value);
	}
}
