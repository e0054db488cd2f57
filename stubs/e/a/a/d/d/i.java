/* A plain stand-in of the engine's timed "hide" modifier: after its duration the entity is hidden. */
package e.a.a.d.d;

public class i extends BaseEntityModifier {
	public i(final float pDuration, final j.a_2 pListener) {
		super(pDuration, pListener);
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		if (pPercent >= 1) {
			pEntity.setVisible(false);
		}
	}

	@Override
	public i deepCopy() {
		return new i(getDuration(), null);
	}
}
