// Stand-in for Minecraft 1.16.5: the vanilla particle types the mod shows, named minecraft:<name>.
package net.minecraft.particles;

import net.minecraft.util.ResourceLocation;

public class ParticleTypes {
    public static final BasicParticleType field_197592_C = register("item_slime", new BasicParticleType(false)); // ITEM_SLIME
    public static final BasicParticleType field_197593_D = register("item_snowball", new BasicParticleType(false)); // ITEM_SNOWBALL
    public static final BasicParticleType field_197595_F = register("lava", new BasicParticleType(false)); // LAVA
    public static final BasicParticleType field_197599_J = register("portal", new BasicParticleType(false)); // PORTAL
    public static final BasicParticleType field_197601_L = register("smoke", new BasicParticleType(false)); // SMOKE
    public static final BasicParticleType field_197607_R = register("witch", new BasicParticleType(false)); // WITCH
    public static final ParticleType<BlockParticleData> field_197611_d = register("block", new ParticleType<BlockParticleData>(false)); // BLOCK
    public static final BasicParticleType field_197613_f = register("cloud", new BasicParticleType(false)); // CLOUD
    public static final BasicParticleType field_197614_g = register("crit", new BasicParticleType(false)); // CRIT
    public static final BasicParticleType field_197622_o = register("enchanted_hit", new BasicParticleType(false)); // ENCHANTED_HIT
    public static final BasicParticleType field_197624_q = register("end_rod", new BasicParticleType(false)); // END_ROD
    public static final BasicParticleType field_197627_t = register("explosion", new BasicParticleType(false)); // EXPLOSION
    public static final ParticleType<BlockParticleData> field_197628_u = register("falling_dust", new ParticleType<BlockParticleData>(false)); // FALLING_DUST
    public static final BasicParticleType field_197631_x = register("flame", new BasicParticleType(false)); // FLAME
    public static final BasicParticleType field_197632_y = register("happy_villager", new BasicParticleType(false)); // HAPPY_VILLAGER
    public static final BasicParticleType field_197633_z = register("heart", new BasicParticleType(false)); // HEART
    /**
     * The game registers this type with overrideLimiter true, but this stub passes false, which
     * its constructor ignores anyway.
     */
    public static final BasicParticleType field_218417_ae = register("campfire_cosy_smoke", new BasicParticleType(false)); // CAMPFIRE_COSY_SMOKE
    public static final BasicParticleType field_239811_B_ = register("soul_fire_flame", new BasicParticleType(false)); // SOUL_FIRE_FLAME
    public static final ParticleType<RedstoneParticleData> DUST = register("dust", new ParticleType<RedstoneParticleData>(false));

    /**
     * This only sets the name; unlike the game, nothing is put into a registry.
     */
    private static <T extends ParticleType<?>> T register(String path, T type) {
        type.setRegistryName(new ResourceLocation("minecraft", path));
        return type;
    }
}
