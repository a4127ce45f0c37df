/*
 * Adapts a MotionEvent to MotionEventWrapper by forwarding each pointer query to the wrapped
 * event, so pointer indices, ids and counts are exactly those of the platform event.
 */
package kr.co.dalraria.global.camera;

import android.view.MotionEvent;

/** The MotionEventWrapper that reads every pointer of the event. */
class MotionEventMultiPointer extends MotionEventWrapper {

	MotionEventMultiPointer(MotionEvent event) {
		super(event);
	}

	@Override
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}

	@Override
	public int getPointerCount() {
		return event.getPointerCount();
	}

	@Override
	public int getPointerId(int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}
}
