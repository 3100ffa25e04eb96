// Stand-in for AndEngine GLES1's IUpdateHandler, with no renderer: what an engine or scene steps on each tick.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
