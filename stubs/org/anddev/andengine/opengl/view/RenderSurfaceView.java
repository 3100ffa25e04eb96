// Stand-in for AndEngine GLES1's RenderSurfaceView, with no renderer: a plain view that draws nothing and
// hands every touch to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private final Engine mEngine;

	public RenderSurfaceView(final Context pContext, final Engine pEngine) {
		super(pContext);
		this.mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		this.mEngine.onTouch(pEvent);
		// Always taken, so that the moves and the lift of a gesture arrive too.
		return true;
	}
}
