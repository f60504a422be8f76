// Stand-in for Minecraft 1.16.5: makes a particle of one type.
package net.minecraft.client.particle;

import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.IParticleData;

public interface IParticleFactory<T extends IParticleData> {
    // createParticle
    Particle func_199234_a(T type, ClientWorld level, double x, double y, double z, double xd, double yd, double zd);
}
