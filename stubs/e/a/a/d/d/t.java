/*
 * A plain stand-in of the engine's sequence modifier: runs its modifiers one after another on the same entity,
 * handing time left over by one to the next. Children report to their own listeners too.
 */
package e.a.a.d.d;

public class t extends BaseEntityModifier {
	private final j[] mModifiers;
	private int mCurrent;

	public t(final j... pModifiers) {
		this((j.a_2) null, pModifiers);
	}

	public t(final j.a_2 pListener, final j... pModifiers) {
		super(duration(pModifiers, true), pListener);
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final e.a.a.d.b_2 pEntity) {
		if (mFinished) {
			return 0;
		}
		start(pEntity);
		float left = pSecondsElapsed;
		while (!mFinished) {
			if (mCurrent >= mModifiers.length) {
				finish(pEntity);
				break;
			}
			final j modifier = mModifiers[mCurrent];
			left -= modifier.onUpdate(left, pEntity);
			if (!modifier.isFinished()) {
				break;
			}
			mCurrent++;
			if (mCurrent < mModifiers.length && left <= 0) {
				break;
			}
		}
		mSecondsElapsed += pSecondsElapsed - left;
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrent = 0;
		for (j modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public t deepCopy() {
		final j[] copies = new j[mModifiers.length];
		for (int n = 0; n < copies.length; n++) {
			copies[n] = mModifiers[n].deepCopy();
		}
		return new t(copies);
	}
}
