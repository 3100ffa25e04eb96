// Stand-in for AndEngine GLES1's FPSLogger, with no renderer: an update handler that logs nothing.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed) {
	}

	public void reset() {
	}
}
