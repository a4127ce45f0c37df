/*
 * On the UI thread, fades the focus indicator back by reversing the transition
 * FocusIndicatorCallback started, over 500 ms.
 */
package kr.co.dalraria.global.camera;

import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;

import kr.co.dalraria.global.everytown.R;

class ReverseTransitionRunnable implements Runnable {
    final FocusIndicatorResetTask task;
    ReverseTransitionRunnable(FocusIndicatorResetTask focusIndicatorResetTask) {
        task = focusIndicatorResetTask; }

    public void run() {
        View v = task.callback.clickListener.activity.findViewById(R.id.camera_autofocus);
        // The casts require camera_autofocus to be an ImageView holding a TransitionDrawable;
        // otherwise they throw ClassCastException.
        TransitionDrawable d = (TransitionDrawable) ((ImageView) v).getDrawable();
        d.reverseTransition(500);
    }
}
