/* A plain stand-in of the engine's loop modifier under its plain name. */
package e.a.a.d.d;

public class LoopEntityModifier extends k {
	public LoopEntityModifier(final j pModifier, final int pLoopCount) {
		super(pModifier, pLoopCount);
	}
}
