/*
 * A plain stand-in of the engine's relative rotation modifier: turns the entity by a number of degrees over the
 * duration, from wherever it is when the modifier starts; rotation changed by others meanwhile is kept.
 */
package e.a.a.d.d;

public class p extends BaseEntityModifier {
	private final float mBy;
	private float mStart, mLast;

	public p(final float pDuration, final float pRotationBy) {
		super(pDuration, null);
		mBy = pRotationBy;
	}

	@Override
	void onStarted(final e.a.a.d.b_2 pEntity) {
		mStart = mLast = pEntity.getRotation();
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		mStart += pEntity.getRotation() - mLast;
		mLast = pPercent >= 1 ? mStart + mBy : mStart + mBy * pPercent;
		pEntity.setRotation(mLast);
	}

	@Override
	public p deepCopy() {
		return new p(getDuration(), mBy);
	}
}
