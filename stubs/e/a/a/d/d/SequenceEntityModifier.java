/* A plain stand-in of the engine's sequence modifier under its plain name. */
package e.a.a.d.d;

public class SequenceEntityModifier extends t {
	public SequenceEntityModifier(final j... pModifiers) {
		super(pModifiers);
	}
}
