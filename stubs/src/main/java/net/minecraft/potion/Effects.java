// Stand-in for Minecraft 1.16.5: the vanilla effects the mod applies.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76424_c = register("speed", EffectType.BENEFICIAL);
    public static final Effect field_76421_d = register("slowness", EffectType.HARMFUL);
    public static final Effect field_76419_f = register("mining_fatigue", EffectType.HARMFUL);
    public static final Effect field_76420_g = register("strength", EffectType.BENEFICIAL);
    public static final Effect field_76430_j = register("jump_boost", EffectType.BENEFICIAL);
    public static final Effect field_76431_k = register("nausea", EffectType.HARMFUL);
    public static final Effect field_76428_l = register("regeneration", EffectType.BENEFICIAL);
    public static final Effect field_76429_m = register("resistance", EffectType.BENEFICIAL);
    public static final Effect field_76426_n = register("fire_resistance", EffectType.BENEFICIAL);
    public static final Effect field_76441_p = register("invisibility", EffectType.BENEFICIAL);
    public static final Effect field_76436_u = register("poison", EffectType.HARMFUL);
    public static final Effect field_76437_t = register("weakness", EffectType.HARMFUL);
    public static final Effect field_204839_B = register("slow_falling", EffectType.BENEFICIAL);

    private static Effect register(String name, EffectType type) {
        // Unlike the game, every effect here gets colour 0 and no attribute modifiers, so speed or
        // strength changes no stats.
        return new Effect(type, 0).setRegistryName("minecraft:" + name);
    }
}
