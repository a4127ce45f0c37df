/*
 * Once autofocus completes, successful or not, takes a picture with no shutter or raw callback and
 * delivers the JPEG to the activity's jpegCallback.
 */
package kr.co.dalraria.global.camera;

import android.hardware.Camera;

class TakePictureAfterFocus implements Camera.AutoFocusCallback {
    final AutoFocusRunnable runnable;
    TakePictureAfterFocus(AutoFocusRunnable autoFocusRunnable) {
        runnable = autoFocusRunnable;
    }

    public void onAutoFocus(boolean focused, Camera camera) {
        runnable.clickListener.activity.logEvent("onAutoFocus");
        runnable.clickListener.activity.preview.camera.takePicture(
                null, null, runnable.clickListener.activity.jpegCallback);
    }
}
