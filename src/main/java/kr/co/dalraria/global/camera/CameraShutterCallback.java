/*
 * Shutter callback for the camera activity; it does nothing when the shutter fires.
 */
package kr.co.dalraria.global.camera;

import android.hardware.Camera;

class CameraShutterCallback implements Camera.ShutterCallback {
    final CameraActivity activity;
    CameraShutterCallback(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void onShutter() {
    }
}
