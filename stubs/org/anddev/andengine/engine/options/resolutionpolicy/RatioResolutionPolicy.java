// Stand-in for AndEngine GLES1's RatioResolutionPolicy, with no renderer: it only keeps the width and height given.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {
	private final float mRatioWidth;
	private final float mRatioHeight;

	public RatioResolutionPolicy(final float pRatioWidth, final float pRatioHeight) {
		this.mRatioWidth = pRatioWidth;
		this.mRatioHeight = pRatioHeight;
	}
}
