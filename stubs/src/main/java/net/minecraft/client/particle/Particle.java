// Stand-in for Minecraft 1.16.5: a client particle that moves, falls by its gravity and ends after its lifetime.
package net.minecraft.client.particle;

import java.util.Random;

import net.minecraft.client.world.ClientWorld;

public abstract class Particle {
    protected double xo, yo, zo, x, y, z, xd, zd;
    protected double field_187130_j; // yd
    protected final Random field_187136_p = new Random(); // random
    protected int field_70546_d; // age
    protected int field_70547_e; // lifetime
    protected float field_70545_g; // gravity
    protected float rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    private boolean removed;

    protected Particle(ClientWorld level, double x, double y, double z) {
        this.x = xo = x;
        this.y = yo = y;
        this.z = zo = z;
        this.field_70547_e = 20 + field_187136_p.nextInt(20);
    }

    protected Particle(ClientWorld level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd;
        this.field_187130_j = yd;
        this.zd = zd;
    }

    // tick
    public void func_189213_a() {
        xo = x;
        yo = y;
        zo = z;
        if (field_70546_d++ >= field_70547_e) {
            remove();
            return;
        }
        field_187130_j -= 0.04D * field_70545_g;
        x += xd;
        y += field_187130_j;
        z += zd;
        xd *= 0.98D;
        field_187130_j *= 0.98D;
        zd *= 0.98D;
    }

    // setColor
    public void func_70538_b(float r, float g, float b) {
        rCol = r;
        gCol = g;
        bCol = b;
    }

    // setAlpha
    protected void func_82338_g(float alpha) {
        this.alpha = alpha;
    }

    // getRenderType
    public abstract IParticleRenderType func_217558_b();

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public int getLifetime() { return field_70547_e; }
}
