// Stand-in for Minecraft 1.16.5: a block's material.
package net.minecraft.block.material;

/**
 * Only solidity and replaceability are kept, while Minecraft's material also holds colour, liquid,
 * flammability and push reaction.
 */
public final class Material {
    public static final Material AIR = new Material(false, true);
    public static final Material STONE = new Material(true, false);
    public static final Material DIRT = new Material(true, false);
    public static final Material METAL = new Material(true, false);
    public static final Material GRASS = new Material(true, false);
    private final boolean solid;
    private final boolean replaceable;

    public Material(boolean solid, boolean replaceable) {
        this.solid = solid;
        this.replaceable = replaceable;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean func_76222_j() {
        return replaceable;
    }
}
