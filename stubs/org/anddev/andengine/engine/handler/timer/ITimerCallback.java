// Stand-in for AndEngine GLES1's ITimerCallback, with no renderer: what a TimerHandler calls when its period has passed.
package org.anddev.andengine.engine.handler.timer;

public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
