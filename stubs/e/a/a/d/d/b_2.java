/* A plain stand-in of the engine's colour modifier: red, green and blue from -> to over the duration. */
package e.a.a.d.d;

public class b_2 extends BaseEntityModifier {
	private final float mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue;

	public b_2(final float pDuration, final float pFromRed, final float pToRed, final float pFromGreen, final float pToGreen, final float pFromBlue, final float pToBlue) {
		super(pDuration, null);
		mFromRed = pFromRed;
		mToRed = pToRed;
		mFromGreen = pFromGreen;
		mToGreen = pToGreen;
		mFromBlue = pFromBlue;
		mToBlue = pToBlue;
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		pEntity.setColor(value(mFromRed, mToRed, pPercent), value(mFromGreen, mToGreen, pPercent), value(mFromBlue, mToBlue, pPercent));
	}

	@Override
	public b_2 deepCopy() {
		return new b_2(getDuration(), mFromRed, mToRed, mFromGreen, mToGreen, mFromBlue, mToBlue);
	}
}
