/* A plain stand-in of the engine's modifier type: only its listener and copy-failure types are used. */
package e.a.a.i.m;

public interface h<T> {
	/** Thrown by deepCopy() when a modifier cannot be copied. */
	class b_2 extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}

	/** Told when a modifier starts and when it finishes on an item. */
	interface c_2<T> {
		void onModifierStarted(h<T> pModifier, T pItem);

		void onModifierFinished(h<T> pModifier, T pItem);
	}
}
