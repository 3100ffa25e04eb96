// Stand-in for AndEngine GLES1's IParticleInitializer, with no renderer: what sets up each new particle.
package org.anddev.andengine.entity.particle.initializer;

public interface IParticleInitializer {
}
