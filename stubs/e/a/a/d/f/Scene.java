/* A plain stand-in of the engine's scene under its plain name, with the plain-named scene touch listener. */
package e.a.a.d.f;

public class Scene extends b_2 {
	/** Plain-named scene touch listener; it is also a b_2.b_3, so it can be set on any scene. */
	public interface IOnSceneTouchListener extends b_2.b_3 {
		boolean onSceneTouchEvent(Scene pScene, e.a.a.e.a.TouchEvent pSceneTouchEvent);

		default boolean onSceneTouchEvent(final b_2 pScene, final e.a.a.e.a.a_2 pSceneTouchEvent) {
			return onSceneTouchEvent(pScene instanceof Scene ? (Scene) pScene : null, (e.a.a.e.a.TouchEvent) pSceneTouchEvent);
		}
	}
}
