// Stand-in for AndEngine GLES1 (org.anddev.andengine): the surface the game is drawn on. It draws nothing here and
// hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends SurfaceView {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setEGLConfigChooser(final int pRedSize, final int pGreenSize, final int pBlueSize, final int pAlphaSize, final int pDepthSize, final int pStencilSize) {
	}

	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pMotionEvent) {
		return mEngine.onTouch(this, pMotionEvent);
	}
}
