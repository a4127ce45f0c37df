/*
 * Switches the preview to the other camera: (id + 1) % 2 takes id 0 to 1 and 1 back to 0. With one
 * camera or none, nothing happens.
 */
package kr.co.dalraria.global.camera;

class CycleModeRunnable implements Runnable {
    final SwitchClickListener clickListener;
    CycleModeRunnable(SwitchClickListener switchClickListener) { clickListener = switchClickListener; }

    public void run() {
        if (clickListener.activity.preview.cameraCount > 1) {
            clickListener.activity.preview.switchCamera(
                    (clickListener.activity.preview.openedCameraId + 1) % 2);
        }
    }
}
