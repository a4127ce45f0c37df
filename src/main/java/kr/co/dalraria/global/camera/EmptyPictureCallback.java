/*
 * Picture callback that discards whatever image data the camera delivers.
 */
package kr.co.dalraria.global.camera;

import android.hardware.Camera;

class EmptyPictureCallback implements Camera.PictureCallback {
    final CameraActivity activity;
    EmptyPictureCallback(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void onPictureTaken(byte [] data, Camera camera) {
    }
}
