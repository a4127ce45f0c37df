/*
 * After a manual autofocus, flashes the on-screen focus indicator whether or not focus succeeded.
 * Its TransitionDrawable runs forward over 500 ms, and a timer task reverses it 1.5 seconds later.
 */
package kr.co.dalraria.global.camera;

import android.graphics.drawable.TransitionDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.ImageView;

import kr.co.dalraria.global.everytown.R;

class FocusIndicatorCallback implements
        Camera.AutoFocusCallback {
    final AutoFocusClickListener clickListener;
    FocusIndicatorCallback(AutoFocusClickListener autoFocusClickListener) {
        clickListener = autoFocusClickListener; }

    public void onAutoFocus(boolean focused, Camera camera) {
        clickListener.activity.logEvent("onAutoFocus");
        View v = clickListener.activity.findViewById(R.id.camera_autofocus);
        TransitionDrawable d = (TransitionDrawable) ((ImageView) v).getDrawable();

        // A TimerTask cannot be scheduled twice, so a fresh one replaces the shared field.
        // Cancelling the old one means rapid taps keep the indicator lit until 1.5 seconds after
        // the last focus.
        clickListener.activity.timerTask.cancel();
        clickListener.activity.timerTask = new FocusIndicatorResetTask(this);

        d.resetTransition();
        d.startTransition(500);
        clickListener.activity.timer.schedule(clickListener.activity.timerTask, 1500);
    }
}
