/*
 * A plain stand-in of the engine's relative move modifier: moves the entity by (dx, dy) over the duration, from
 * wherever it is when the modifier starts, ending exactly at start + (dx, dy); moves made by others meanwhile are
 * kept. Every update goes through onChangeValues(seconds, entity, newX, newY).
 */
package e.a.a.d.d;

public class l extends BaseEntityModifier {
	private final float mByX, mByY;
	private float mStartX, mStartY, mLastX, mLastY;

	public l(final float pDuration, final float pByX, final float pByY) {
		super(pDuration, null);
		mByX = pByX;
		mByY = pByY;
	}

	@Override
	void onStarted(final e.a.a.d.b_2 pEntity) {
		mStartX = mLastX = pEntity.getX();
		mStartY = mLastY = pEntity.getY();
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		mStartX += pEntity.getX() - mLastX;
		mStartY += pEntity.getY() - mLastY;
		mLastX = pPercent >= 1 ? mStartX + mByX : mStartX + mByX * pPercent;
		mLastY = pPercent >= 1 ? mStartY + mByY : mStartY + mByY * pPercent;
		onChangeValues(pSecondsUsed, pEntity, mLastX, mLastY);
	}

	/** Places the entity at (pX, pY), the new position for this update. */
	public void onChangeValues(final float pSecondsElapsed, final e.a.a.d.b_2 pEntity, final float pX, final float pY) {
		pEntity.setPosition(pX, pY);
	}

	@Override
	public l deepCopy() {
		return new l(getDuration(), mByX, mByY);
	}
}
