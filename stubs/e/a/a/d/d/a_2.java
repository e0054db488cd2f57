/* A plain stand-in of the engine's alpha modifier: alpha from -> to over the duration. */
package e.a.a.d.d;

public class a_2 extends BaseEntityModifier {
	private final float mFrom, mTo;

	public a_2(final float pDuration, final float pFromAlpha, final float pToAlpha) {
		super(pDuration, null);
		mFrom = pFromAlpha;
		mTo = pToAlpha;
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		pEntity.setAlpha(value(mFrom, mTo, pPercent));
	}

	@Override
	public e.a.a.d.d.a_2 deepCopy() {
		return new e.a.a.d.d.a_2(getDuration(), mFrom, mTo);
	}
}
