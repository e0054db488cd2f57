/* A plain stand-in of the engine's texture interface: only the loaded state is kept. */
package e.a.a.f.d;

public interface b_2 {
	boolean isLoadedToHardware();

	void setLoadedToHardware(boolean pLoadedToHardware);
}
