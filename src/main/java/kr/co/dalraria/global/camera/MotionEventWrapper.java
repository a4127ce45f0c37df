/*
 * Gives callers one pointer API whatever the platform supports. When the multi-pointer subclass
 * fails verification, this base class reports exactly one pointer with id 0.
 */
package kr.co.dalraria.global.camera;

import android.view.MotionEvent;

// Wraps a MotionEvent, using the multi-pointer subclass where it can be
// loaded and falling back to single-pointer behaviour otherwise.
public class MotionEventWrapper {

    protected MotionEvent event;

    protected MotionEventWrapper(MotionEvent event) {
        this.event = event;
    }

    public static MotionEventWrapper wrap(MotionEvent e) {
        try {
            return new MotionEventMultiPointer(e);
        } catch (VerifyError ex) {
            return new MotionEventWrapper(e);
        }
    }

    private void checkPointerIndex(int pointerIndex) {
        // Only index 0 is valid in single-pointer mode. A negative index passes this check and
        // reads the sole pointer.
        if (pointerIndex > 0) {
            throw new IllegalArgumentException(
                    "Invalid pointer index for Donut/Cupcake");
        }
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    public float getX(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getY(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }

    public int getPointerCount() {
        return 1;
    }

    public int getPointerId(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return 0;
    }
}
