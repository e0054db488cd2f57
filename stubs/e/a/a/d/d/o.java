/* A plain stand-in of the engine's parallel modifier: runs all its modifiers together; finished when all are. */
package e.a.a.d.d;

public class o extends BaseEntityModifier {
	private final j[] mModifiers;

	/**
	 * This stub has no empty-list check, unlike the engine, which throws IllegalArgumentException
	 * when given no modifiers.
	 */
	public o(final j... pModifiers) {
		super(duration(pModifiers, false), null);
		mModifiers = pModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final e.a.a.d.b_2 pEntity) {
		if (mFinished) {
			return 0;
		}
		start(pEntity);
		float used = 0;
		boolean allFinished = true;
		for (j modifier : mModifiers) {
			if (!modifier.isFinished()) {
				used = Math.max(used, modifier.onUpdate(pSecondsElapsed, pEntity));
			}
			allFinished &= modifier.isFinished();
		}
		mSecondsElapsed += used;
		if (allFinished) {
			finish(pEntity);
		}
		return used;
	}

	@Override
	public void reset() {
		super.reset();
		for (j modifier : mModifiers) {
			modifier.reset();
		}
	}

	@Override
	public o deepCopy() {
		final j[] copies = new j[mModifiers.length];
		for (int n = 0; n < copies.length; n++) {
			copies[n] = mModifiers[n].deepCopy();
		}
		return new o(copies);
	}
}
