/* A plain stand-in of the engine's rotation modifier: rotation from -> to (degrees) over the duration. */
package e.a.a.d.d;

public class q extends BaseEntityModifier {
	private final float mFrom, mTo;

	public q(final float pDuration, final float pFromRotation, final float pToRotation) {
		super(pDuration, null);
		mFrom = pFromRotation;
		mTo = pToRotation;
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		pEntity.setRotation(value(mFrom, mTo, pPercent));
	}

	@Override
	public q deepCopy() {
		return new q(getDuration(), mFrom, mTo);
	}
}
