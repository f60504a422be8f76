// Stand-in for Minecraft 1.16.5: a block-textured particle (block crumbs, falling dust).
package net.minecraft.particles;

import net.minecraft.block.BlockState;

public class BlockParticleData implements IParticleData {
    private final ParticleType<BlockParticleData> type;
    private final BlockState state;

    public BlockParticleData(ParticleType<BlockParticleData> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    @Override
    public ParticleType<BlockParticleData> getType() {
        return type;
    }

    public BlockState getState() {
        return state;
    }
}
