// Stand-in for Minecraft 1.16.5: a particle drawn as a textured quad of quadSize.
package net.minecraft.client.particle;

import net.minecraft.client.world.ClientWorld;

public abstract class TexturedParticle extends Particle {
    protected float field_70544_f; // quadSize

    protected TexturedParticle(ClientWorld level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        field_70544_f = 0.1F;
    }
}
