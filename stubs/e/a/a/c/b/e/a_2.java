/* A plain stand-in of the engine's HUD: a scene fixed to the camera, updated and touched before the current scene. */
package e.a.a.c.b.e;

public class a_2 extends e.a.a.d.f.Scene {
}
