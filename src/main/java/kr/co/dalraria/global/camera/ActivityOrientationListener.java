/*
 * Switches the camera activity between landscape and reverse landscape as the device tilts, and
 * keeps the preview's display rotation in step. The activity's cameraFacing field holds the
 * current choice, so each band triggers only one change.
 */
package kr.co.dalraria.global.camera;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.OrientationEventListener;

class ActivityOrientationListener extends OrientationEventListener {
    final CameraActivity activity;
    ActivityOrientationListener(CameraActivity cameraActivity, Context context) {
        super(context);
        activity = cameraActivity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        activity.logEvent("onOrientationChanged " + orientation);
        // An orientation of 270, for example, selects landscape and 90 selects reverse landscape.
        // Any other reading, including the unknown value -1, keeps the last choice.
        if (orientation >= 225 && orientation < 315) {
            if (activity.cameraFacing != 0
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                activity.cameraFacing = 0;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                activity.preview.setDisplayRotation(0);
            }
        } else if (orientation >= 45 && orientation < 135) {
            if (activity.cameraFacing != 1
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                activity.cameraFacing = 1;
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                activity.preview.setDisplayRotation(180);
            }
        }
    }
}
