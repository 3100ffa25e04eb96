// Stand-in for AndEngine GLES1's AccelerationInitializer, with no renderer: it only keeps the acceleration.
package org.anddev.andengine.entity.particle.initializer;

public class AccelerationInitializer implements IParticleInitializer {
	public final float accelerationX;
	public final float accelerationY;

	public AccelerationInitializer(final float pAccelerationX, final float pAccelerationY) {
		this.accelerationX = pAccelerationX;
		this.accelerationY = pAccelerationY;
	}
}
