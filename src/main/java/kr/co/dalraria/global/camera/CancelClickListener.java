/*
 * Ends the camera activity with RESULT_CANCELED and an empty Intent when clicked.
 */
package kr.co.dalraria.global.camera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final CameraActivity activity;
    CancelClickListener(CameraActivity cameraActivity) { activity = cameraActivity; }

    public void onClick(View v) {
        activity.setResult(Activity.RESULT_CANCELED, new Intent());
        activity.finish();
    }
}
