/* A plain stand-in of the engine's entity modifier interface. */
package e.a.a.d.d;

public interface j {
	/** Told when an entity modifier starts and finishes on an entity. */
	interface a_2 extends e.a.a.i.m.h.c_2<e.a.a.d.b_2> {
	}

	void addModifierListener(e.a.a.i.m.h.c_2<e.a.a.d.b_2> pModifierListener);

	boolean removeModifierListener(e.a.a.i.m.h.c_2<e.a.a.d.b_2> pModifierListener);

	j deepCopy() throws e.a.a.i.m.h.b_2;

	float getDuration();

	float getSecondsElapsed();

	boolean isFinished();

	boolean isRemoveWhenFinished();

	void setRemoveWhenFinished(boolean pRemoveWhenFinished);

	/** Advances by up to pSecondsElapsed on pEntity; returns the seconds used. */
	float onUpdate(float pSecondsElapsed, e.a.a.d.b_2 pEntity);

	/** Rewinds fully: nothing elapsed, not started, not finished. */
	void reset();
}
