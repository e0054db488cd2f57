/* A plain stand-in of the engine's timed "show" modifier: after its duration the entity is made visible. */
package e.a.a.d.d;

public class h extends BaseEntityModifier {
	public h(final float pDuration, final j.a_2 pListener) {
		super(pDuration, pListener);
	}

	@Override
	void onSetValues(final e.a.a.d.b_2 pEntity, final float pPercent, final float pSecondsUsed) {
		if (pPercent >= 1) {
			pEntity.setVisible(true);
		}
	}

	@Override
	public h deepCopy() {
		return new h(getDuration(), null);
	}
}
