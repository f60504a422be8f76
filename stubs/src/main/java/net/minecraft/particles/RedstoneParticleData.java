// Stand-in for Minecraft 1.16.5: a coloured dust particle (red, green, blue, size).
package net.minecraft.particles;

public class RedstoneParticleData implements IParticleData {
    public RedstoneParticleData(float r, float g, float b, float scale) {
    }

    @Override
    public ParticleType<RedstoneParticleData> getType() {
        return ParticleTypes.DUST;
    }
}
