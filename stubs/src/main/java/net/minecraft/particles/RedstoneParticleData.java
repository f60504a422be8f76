// Stand-in for Minecraft 1.16.5: a coloured dust particle (red, green, blue, size).
package net.minecraft.particles;

public class RedstoneParticleData implements IParticleData {
    private final float r, g, b, scale;

    public RedstoneParticleData(float r, float g, float b, float scale) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.scale = scale;
    }

    @Override
    public ParticleType<RedstoneParticleData> getType() {
        return ParticleTypes.DUST;
    }

    public float getR() { return r; }

    public float getG() { return g; }

    public float getB() { return b; }

    public float getScale() { return scale; }
}
