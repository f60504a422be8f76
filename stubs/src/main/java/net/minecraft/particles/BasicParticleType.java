// Stand-in for Minecraft 1.16.5: a particle type that carries no data, so it is its own data.
package net.minecraft.particles;

public class BasicParticleType extends ParticleType<BasicParticleType> implements IParticleData {
    public BasicParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public BasicParticleType getType() {
        return this;
    }
}
