/*
 * First step of a capture: cancels the activity's pending timer task, then autofocuses and lets
 * TakePictureAfterFocus shoot once focusing ends.
 */
package kr.co.dalraria.global.camera;

class AutoFocusRunnable implements Runnable {
    final CaptureClickListener clickListener;
    AutoFocusRunnable(CaptureClickListener captureClickListener) { clickListener = captureClickListener; }

    public void run() {
        clickListener.activity.timerTask.cancel();
        clickListener.activity.preview.camera.autoFocus(new TakePictureAfterFocus(this));
    }
}
