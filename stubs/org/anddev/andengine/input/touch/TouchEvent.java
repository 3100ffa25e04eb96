// Stand-in for AndEngine GLES1's TouchEvent, with no renderer: it wraps the view's MotionEvent, and its action
// values are MotionEvent's.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final MotionEvent mMotionEvent;

	public TouchEvent(final MotionEvent pMotionEvent) {
		this.mMotionEvent = pMotionEvent;
	}

	public int getAction() {
		return this.mMotionEvent.getAction();
	}

	public MotionEvent getMotionEvent() {
		return this.mMotionEvent;
	}
}
