/*
 * Switches cameras when clicked, dropping taps within three seconds of the last accepted one, as
 * tracked in lastShutterTime. The switch itself runs later through CycleModeRunnable posted to the
 * switch button.
 */
package kr.co.dalraria.global.camera;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final CameraActivity activity;
    SwitchClickListener(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void onClick(View v) {
        long time = System.currentTimeMillis();
        long deltaTime = time - activity.lastShutterTime;
        if (deltaTime < 3000) {
            return;
        }
        activity.logEvent("deltaTime: " + deltaTime);
        activity.lastShutterTime = time;
        activity.switchButton.post(new CycleModeRunnable(this));
    }
}
