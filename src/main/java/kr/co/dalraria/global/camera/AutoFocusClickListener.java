/*
 * On a click, asks the preview's camera to autofocus and passes the result to
 * FocusIndicatorCallback, which animates the focus indicator.
 */
package kr.co.dalraria.global.camera;

import android.view.View;

class AutoFocusClickListener implements View.OnClickListener {
    final CameraActivity activity;
    AutoFocusClickListener(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void onClick(View v) {
        activity.preview.camera.autoFocus
                (new FocusIndicatorCallback(this));
    }
}
