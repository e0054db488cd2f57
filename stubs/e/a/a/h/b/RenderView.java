/*
 * A plain stand-in of the engine's game view: it draws nothing; a touch is mapped from view pixels to the
 * 800x480 camera (as is when the view has no size yet) and handed to the engine at once.
 */
package e.a.a.h.b;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class RenderView extends View {
	private final e.a.a.c.a_2 mEngine;

	public RenderView(final Context pContext, final e.a.a.c.a_2 pEngine) {
		super(pContext);
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		float x = pEvent.getX(), y = pEvent.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			x = x * 800 / getWidth();
			y = y * 480 / getHeight();
		}
		mEngine.onTouchEvent(new e.a.a.e.a.TouchEvent(pEvent.getActionMasked(), x, y));
		return true;
	}
}
