// Stand-in for Minecraft 1.16.5: the vanilla sounds the mod plays, each an inert SoundEvent with the id minecraft:<lowercased name>.
package net.minecraft.util;

/**
 * Each constant is built once at class load through register and carries the minecraft namespace
 * with its lowercased name as path.
 */
public class SoundEvents {
    public static final SoundEvent field_187524_aN = register("ender_dragon_flap"); // ENDER_DRAGON_FLAP
    public static final SoundEvent field_187525_aO = register("ender_dragon_growl"); // ENDER_DRAGON_GROWL
    public static final SoundEvent field_187534_aX = register("enderman_teleport"); // ENDERMAN_TELEPORT
    public static final SoundEvent field_187539_bB = register("generic_explode"); // GENERIC_EXPLODE
    public static final SoundEvent field_187561_bM = register("glass_break"); // GLASS_BREAK
    public static final SoundEvent field_187565_bO = register("glass_hit"); // GLASS_HIT
    public static final SoundEvent field_187567_bP = register("glass_place"); // GLASS_PLACE
    public static final SoundEvent field_187571_bR = register("grass_break"); // GRASS_BREAK
    public static final SoundEvent field_187575_bT = register("grass_hit"); // GRASS_HIT
    public static final SoundEvent field_187579_bV = register("grass_step"); // GRASS_STEP
    public static final SoundEvent field_187596_cD = register("iron_golem_attack"); // IRON_GOLEM_ATTACK
    public static final SoundEvent field_187616_bj = register("firecharge_use"); // FIRECHARGE_USE
    public static final SoundEvent field_187636_O = register("cat_ambient"); // CAT_AMBIENT
    public static final SoundEvent field_187643_bs = register("fire_ambient"); // FIRE_AMBIENT
    public static final SoundEvent field_187682_dG = register("note_block_harp"); // NOTE_BLOCK_HARP
    public static final SoundEvent field_187686_e = register("anvil_hit"); // ANVIL_HIT
    public static final SoundEvent field_187689_f = register("anvil_land"); // ANVIL_LAND
    public static final SoundEvent field_187698_i = register("anvil_use"); // ANVIL_USE
    public static final SoundEvent field_187728_s = register("armor_equip_leather"); // ARMOR_EQUIP_LEATHER
    public static final SoundEvent field_187730_dW = register("player_attack_sweep"); // PLAYER_ATTACK_SWEEP
    public static final SoundEvent field_187737_v = register("arrow_shoot"); // ARROW_SHOOT
    public static final SoundEvent field_187802_ec = register("player_levelup"); // PLAYER_LEVELUP
    public static final SoundEvent field_187813_fI = register("snow_place"); // SNOW_PLACE
    public static final SoundEvent field_187835_fT = register("stone_break"); // STONE_BREAK
    public static final SoundEvent field_187870_fk = register("slime_attack"); // SLIME_ATTACK
    public static final SoundEvent field_187872_fl = register("slime_block_break"); // SLIME_BLOCK_BREAK
    public static final SoundEvent field_187884_fr = register("slime_block_place"); // SLIME_BLOCK_PLACE
    public static final SoundEvent field_187886_fs = register("slime_squish"); // SLIME_SQUISH
    public static final SoundEvent field_187915_go = register("villager_yes"); // VILLAGER_YES
    public static final SoundEvent field_189106_R = register("cat_hiss"); // CAT_HISS
    public static final SoundEvent field_191248_br = register("evoker_prepare_summon"); // EVOKER_PREPARE_SUMMON
    public static final SoundEvent field_193784_dd = register("illusioner_cast_spell"); // ILLUSIONER_CAST_SPELL
    public static final SoundEvent field_193807_ew = register("note_block_bell"); // NOTE_BLOCK_BELL
    public static final SoundEvent field_203259_fw = register("phantom_hurt"); // PHANTOM_HURT
    public static final SoundEvent field_206938_K = register("beacon_activate"); // BEACON_ACTIVATE
    public static final SoundEvent field_206939_L = register("beacon_ambient"); // BEACON_AMBIENT
    public static final SoundEvent field_206940_M = register("beacon_deactivate"); // BEACON_DEACTIVATE
    public static final SoundEvent field_206941_N = register("beacon_power_select"); // BEACON_POWER_SELECT
    public static final SoundEvent field_206944_gn = register("phantom_flap"); // PHANTOM_FLAP
    public static final SoundEvent field_219610_bB = register("crossbow_loading_end"); // CROSSBOW_LOADING_END
    public static final SoundEvent field_219650_fj = register("ravager_roar"); // RAVAGER_ROAR
    public static final SoundEvent field_226137_eR_ = register("honey_block_hit"); // HONEY_BLOCK_HIT
    public static final SoundEvent field_226138_eS_ = register("honey_block_place"); // HONEY_BLOCK_PLACE
    public static final SoundEvent field_226139_eT_ = register("honey_block_slide"); // HONEY_BLOCK_SLIDE

    /**
     * Unlike Minecraft, which adds each sound to the sound-event registry, this only creates the
     * object and sets its registry name, because the SoundEvent stub's constructor keeps nothing
     * of its id.
     */
    private static SoundEvent register(String path) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        SoundEvent sound = new SoundEvent(id);
        sound.setRegistryName(id);
        return sound;
    }
}
