/*
 * Finishes the camera activity with the custom result code 1001 and an empty Intent.
 */
package kr.co.dalraria.global.camera;

import android.content.Intent;

class FinishWithResultRunnable implements Runnable {
    final CameraActivity activity;
    FinishWithResultRunnable(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void run() {
        activity.setResult(1001, new Intent());
        activity.finish();
    }
}
