// Stand-in for Minecraft 1.16.5: a block-textured particle (block crumbs, falling dust).
package net.minecraft.particles;

import net.minecraft.block.BlockState;

public class BlockParticleData implements IParticleData {
    private final ParticleType<BlockParticleData> type;

    public BlockParticleData(ParticleType<BlockParticleData> type, BlockState state) {
        this.type = type;
    }

    @Override
    public ParticleType<BlockParticleData> getType() {
        return type;
    }
}
