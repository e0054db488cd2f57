/* A plain stand-in of the engine's delay modifier: changes nothing, only takes its duration. */
package e.a.a.d.d;

public class c_2 extends BaseEntityModifier {
	public c_2(final float pDuration) {
		super(pDuration, null);
	}

	public c_2(final float pDuration, final j.a_2 pListener) {
		super(pDuration, pListener);
	}

	@Override
	public c_2 deepCopy() {
		return new c_2(getDuration());
	}
}
