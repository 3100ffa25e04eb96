// Stand-in for AndEngine GLES1's IParticleModifier, with no renderer: what changes each particle over its life.
package org.anddev.andengine.entity.particle.modifier;

public interface IParticleModifier {
}
