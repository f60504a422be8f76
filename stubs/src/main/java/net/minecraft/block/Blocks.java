// Stand-in for Minecraft 1.16.5: the blocks the flat world and the mod use.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public class Blocks {
    public static final Block AIR = register("air", Material.AIR);
    public static final Block field_150348_b = register("stone", Material.STONE);
    public static final Block field_150346_d = register("dirt", Material.DIRT);
    public static final Block field_150484_ah = register("diamond_block", Material.METAL);
    public static final Block field_150407_cf = register("hay_block", Material.GRASS);

    /**
     * This only names the block; unlike Minecraft's Blocks, nothing is added to a registry.
     */
    private static Block register(String name, Material material) {
        return new Block(material).setRegistryName("minecraft:" + name);
    }
}
