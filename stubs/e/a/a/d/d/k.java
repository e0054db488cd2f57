/*
 * A plain stand-in of the engine's loop modifier: runs its modifier again and again (rewinding it each time),
 * pLoopCount times, or forever when the count is -1 or not given.
 */
package e.a.a.d.d;

public class k extends BaseEntityModifier {
	private final j mModifier;
	private final int mLoopCount;
	private int mLoop;

	public k(final j pModifier) {
		this(pModifier, -1);
	}

	public k(final j pModifier, final int pLoopCount) {
		super(pLoopCount < 0 || pModifier.getDuration() < 0 ? -1 : pModifier.getDuration() * pLoopCount, null);
		mModifier = pModifier;
		mLoopCount = pLoopCount;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final e.a.a.d.b_2 pEntity) {
		if (mFinished) {
			return 0;
		}
		start(pEntity);
		float left = pSecondsElapsed;
		while (left > 0 && !mFinished) {
			final float used = mModifier.onUpdate(left, pEntity);
			left -= used;
			if (!mModifier.isFinished()) {
				break;
			}
			mLoop++;
			if (mLoopCount >= 0 && mLoop >= mLoopCount) {
				finish(pEntity);
			} else {
				mModifier.reset();
				if (used <= 0) {
					break;
				}
			}
		}
		mSecondsElapsed += pSecondsElapsed - left;
		return pSecondsElapsed - left;
	}

	@Override
	public void reset() {
		super.reset();
		mLoop = 0;
		mModifier.reset();
	}

	@Override
	public k deepCopy() {
		return new k(mModifier.deepCopy(), mLoopCount);
	}
}
