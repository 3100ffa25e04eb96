// Stand-in for AndEngine GLES1's ExpireModifier, with no renderer: it only keeps the particle's lifetime.
package org.anddev.andengine.entity.particle.modifier;

public class ExpireModifier implements IParticleModifier {
	public final float lifeTime;

	public ExpireModifier(final float pLifeTime) {
		this.lifeTime = pLifeTime;
	}
}
