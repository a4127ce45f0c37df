/*
 * Stand-in for the cocos2d-x engine view (org.cocos2dx.lib.Cocos2dxGLSurfaceView).
 * No GL thread runs here, so queued events run on the main looper. As the engine's view it has the
 * focus and keeps Back and Menu, which go to the engine (played by the start's lines), not to the activity.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
	}

	@Override
	public void queueEvent(Runnable r) {
		handler.post(r);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
	}
}
