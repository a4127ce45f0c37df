/*
 * Starts a capture when clicked, dropping taps that come within three seconds of the last accepted
 * one; dropped taps do not reset lastTapTime. AutoFocusRunnable is posted to the confirm button's
 * queue and runs after this handler returns.
 */
package kr.co.dalraria.global.camera;

import android.view.View;

class CaptureClickListener implements View.OnClickListener {
    final CameraActivity activity;
    CaptureClickListener(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void onClick(View v) {
        long time = System.currentTimeMillis();
        long deltaTime = time - activity.lastTapTime;
        if (deltaTime < 3000) {
            return;
        }
        activity.logEvent("deltaTime: " + deltaTime);
        activity.lastTapTime = time;
        activity.confirmButton.post(new AutoFocusRunnable(this));
    }
}
