// Stand-in for AndEngine GLES1's AlphaModifier, with no renderer: it only keeps how the alpha changes over a span of the particle's life.
package org.anddev.andengine.entity.particle.modifier;

public class AlphaModifier implements IParticleModifier {
	public final float fromAlpha;
	public final float toAlpha;
	public final float fromTime;
	public final float toTime;

	public AlphaModifier(final float pFromAlpha, final float pToAlpha, final float pFromTime, final float pToTime) {
		this.fromAlpha = pFromAlpha;
		this.toAlpha = pToAlpha;
		this.fromTime = pFromTime;
		this.toTime = pToTime;
	}
}
