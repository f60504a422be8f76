// Stand-in for Minecraft 1.16.5: one particle to show, naming its type.
package net.minecraft.particles;

public interface IParticleData {
    ParticleType<?> getType();
}
