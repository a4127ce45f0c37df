/*
 * Timer task whose run does nothing; it only holds a reference to the activity.
 */
package kr.co.dalraria.global.camera;

import java.util.TimerTask;

class NoOpTimerTask extends TimerTask {
    final CameraActivity activity;
    NoOpTimerTask(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void run() {
    }
}
