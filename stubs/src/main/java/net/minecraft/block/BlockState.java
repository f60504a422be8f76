// Stand-in for Minecraft 1.16.5: a block state; solid materials are full cubes.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.shapes.VoxelShape;
import net.minecraft.world.IBlockReader;

/**
 * The shape here depends only on the material, unlike Minecraft, where each block supplies its own
 * shape.
 */
public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public Material func_185904_a() {
        return block.getMaterial();
    }

    public boolean isAir() {
        return block.getMaterial() == Material.AIR;
    }

    public VoxelShape func_196952_d(IBlockReader world, BlockPos pos) {
        return block.getMaterial().isSolid() ? VoxelShape.BLOCK : VoxelShape.EMPTY;
    }

    @Override
    public String toString() {
        return String.valueOf(block.getRegistryName());
    }
}
