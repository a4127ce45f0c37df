/*
 * Stand-in for the cocos2d-x engine's Java activity base (org.cocos2dx.lib.Cocos2dxActivity).
 * It creates the engine view and the text field and shows them; it loads no native library.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout;
	protected Cocos2dxEditText mEditText;
	protected Cocos2dxGLSurfaceView mGLSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		mEditText = new Cocos2dxEditText(this);
		mFrameLayout.addView(mEditText);
		mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
		mFrameLayout.addView(mGLSurfaceView);
		setContentView(mFrameLayout);
	}
}
