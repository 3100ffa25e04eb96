// Stand-in for AndEngine GLES1's RotationInitializer, with no renderer: it only keeps the range of start rotations.
package org.anddev.andengine.entity.particle.initializer;

public class RotationInitializer implements IParticleInitializer {
	public final float minRotation;
	public final float maxRotation;

	public RotationInitializer(final float pMinRotation, final float pMaxRotation) {
		this.minRotation = pMinRotation;
		this.maxRotation = pMaxRotation;
	}
}
