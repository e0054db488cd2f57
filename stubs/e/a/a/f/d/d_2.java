/* A plain stand-in of the engine's texture options; only the shared default instance h is used. */
package e.a.a.f.d;

public class d_2 {
	public static final d_2 h = new d_2();
}
