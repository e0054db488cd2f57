/* A plain stand-in of the engine's scale modifier: scale from -> to (or x and y separately) over the duration. */
package e.a.a.d.d;

public class s extends BaseEntityModifier {
	private final float mFromX, mToX, mFromY, mToY;

	public s(final float pDuration, final float pFromScale, final float pToScale) {
		this(pDuration, pFromScale, pToScale, pFromScale, pToScale);
	}

	public s(final float pDuration, final float pFromScaleX, final float pToScaleX, final float pFromScaleY, final float pToScaleY) {
		super(pDuration, null);
		mFromX = pFromScaleX;
		mToX = pToScaleX;
		mFromY = pFromScaleY;
		mToY = pToScaleY;
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		pEntity.setScale(value(mFromX, mToX, pPercent), value(mFromY, mToY, pPercent));
	}

	@Override
	public s deepCopy() {
		return new s(getDuration(), mFromX, mToX, mFromY, mToY);
	}
}
