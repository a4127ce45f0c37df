/*
 * Stand-in for the cocos2d-x engine view (org.cocos2dx.lib.Cocos2dxGLSurfaceView).
 * No GL thread runs here, so queued events run on the main looper.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable r) {
		handler.post(r);
	}
}
