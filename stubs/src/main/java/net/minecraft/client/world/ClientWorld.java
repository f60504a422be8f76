// Stand-in for Minecraft 1.16.5: the client's world; the particle engine draws in the newest one, and particles added to it go there.
package net.minecraft.client.world;

import net.minecraft.client.Minecraft;
import net.minecraft.particles.IParticleData;
import net.minecraft.world.World;

public class ClientWorld extends World {
    public ClientWorld() {
        super(true);
        Minecraft.func_71410_x().field_71452_i.setLevel(this);
    }

    // addParticle
    @Override
    public void func_195594_a(IParticleData particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.func_71410_x().field_71452_i.createParticle(particle, x, y, z, dx, dy, dz);
    }
}
