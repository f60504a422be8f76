/*
 * Registers this mod's abilities in the ability registry named by ModRegistries.ABILITIES, with
 * one RegistryObject per ability. Each supplier returns the ability class's shared INSTANCE. The
 * registered object, the value of get() and the INSTANCE used directly elsewhere, as in
 * DevilFruitAbilitySetup's remove calls, are therefore one and the same. register hooks the
 * DeferredRegister to the mod event bus. Only after the registry event has run do the get() calls
 * in DevilFruitAbilitySetup return values.
 */
package com.garvevio.init;

import com.garvevio.abilities.AlloRushAbility;
import com.garvevio.abilities.AncientRoarAbility;
import com.garvevio.abilities.BakuMonstersAbility;
import com.garvevio.abilities.BarrierCrashUltimateAbility;
import com.garvevio.abilities.BarrierTrapFieldAbility;
import com.garvevio.abilities.BrachioRoarAbility;
import com.garvevio.abilities.CandyPrisonAbility;
import com.garvevio.abilities.ContinuousSlashAbility;
import com.garvevio.abilities.DiamondCataclysmAbility;
import com.garvevio.abilities.DiamondCrashAbility;
import com.garvevio.abilities.DiamondDropAbility;
import com.garvevio.abilities.DiamondMountainAbility;
import com.garvevio.abilities.FalconBarizodonAbility;
import com.garvevio.abilities.FlamePillarAbility;
import com.garvevio.abilities.FlameSphereAbility;
import com.garvevio.abilities.GravityPressureAbility;
import com.garvevio.abilities.GravityWellAbility;
import com.garvevio.abilities.HoyaWishAbility;
import com.garvevio.abilities.INeedOneAttackAbility;
import com.garvevio.abilities.IceCampAbility;
import com.garvevio.abilities.LeoFormAbility;
import com.garvevio.abilities.LollipopHammerAbility;
import com.garvevio.abilities.MammothQuakeAbility;
import com.garvevio.abilities.MeteorFallAbility;
import com.garvevio.abilities.NekoRushAbility;
import com.garvevio.abilities.OtoBarrageAbility;
import com.garvevio.abilities.PeroBowAbility;
import com.garvevio.abilities.PhoenixFormAbility;
import com.garvevio.abilities.RankyakuBarrageAbility;
import com.garvevio.abilities.ShiroDefenseAbility;
import com.garvevio.abilities.ShiroRepairAbility;
import com.garvevio.abilities.SkinSheddingAbility;
import com.garvevio.abilities.SneakAttackAbility;
import com.garvevio.abilities.SnowCoffinAbility;
import com.garvevio.abilities.SugarRainAbility;
import com.garvevio.abilities.SweetHydraAbility;
import com.garvevio.abilities.VenomHydraAbility;
import com.garvevio.abilities.WaraFormAbility;
import com.garvevio.abilities.WaraSummonAbility;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Holds only static state. The fields are built when the class is first touched, and each
 * ABILITIES.register call at that moment merely records a name and a supplier.
 */
public final class ModAbilities {

    /**
     * Every entry below gets an id in the "garvevio" namespace, so "allo_rush" becomes
     * garvevio:allo_rush. Changing the namespace or a name string changes the id that other code
     * and data refer to. Two entries with the same name would clash in the registry.
     */
    public static final DeferredRegister<AbilityCore<?>> ABILITIES = DeferredRegister.create(ModRegistries.ABILITIES,
            "garvevio");

    /**
     * The lambda is not run now. DeferredRegister calls it when the registry event fires, so
     * AlloRushAbility and its INSTANCE are first read then. If a supplier returned a new object
     * instead of INSTANCE, the identity check in DevilFruitAbilitySetup.remove would no longer
     * match the registered ability.
     */
    public static final RegistryObject<AbilityCore<AlloRushAbility>> ALLO_RUSH = ABILITIES.register("allo_rush", () -> AlloRushAbility.INSTANCE);
    /**
     * The declaration order here does not set the order of abilities on a fruit. That order comes
     * from the argument order of the add calls in DevilFruitAbilitySetup, which attach
     * ANCIENT_ROAR to eight fruits.
     */
    public static final RegistryObject<AbilityCore<AncientRoarAbility>> ANCIENT_ROAR = ABILITIES.register("ancient_roar", () -> AncientRoarAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<BakuMonstersAbility>> BAKU_MONSTERS = ABILITIES.register("baku_monsters", () -> BakuMonstersAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<BrachioRoarAbility>> BRACHIO_ROAR = ABILITIES.register("brachio_roar", () -> BrachioRoarAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<FlamePillarAbility>> FLAME_PILLAR = ABILITIES.register("flame_pillar", () -> FlamePillarAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<FlameSphereAbility>> FLAME_SPHERE = ABILITIES.register("flame_sphere", () -> FlameSphereAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<FalconBarizodonAbility>> FALCON_BARIZODON = ABILITIES.register("falcon_barizodon", () -> FalconBarizodonAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<HoyaWishAbility>> HOYA_WISH = ABILITIES.register("hoya_wish", () -> HoyaWishAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<IceCampAbility>> ICE_CAMP = ABILITIES.register("ice_camp", () -> IceCampAbility.INSTANCE);
    /**
     * Name strings must stay within the characters Minecraft allows in a resource path, such as
     * lower-case letters, digits and underscores; otherwise building the id throws during
     * registration.
     */
    public static final RegistryObject<AbilityCore<INeedOneAttackAbility>> I_NEED_ONE_ATTACK = ABILITIES.register("i_need_one_attack", () -> INeedOneAttackAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<MammothQuakeAbility>> MAMMOTH_QUAKE = ABILITIES.register("mammoth_quake", () -> MammothQuakeAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<NekoRushAbility>> NEKO_RUSH = ABILITIES.register("neko_rush", () -> NekoRushAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<ShiroRepairAbility>> SHIRO_REPAIR = ABILITIES.register("shiro_repair", () -> ShiroRepairAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<ShiroDefenseAbility>> SHIRO_DEFENSE = ABILITIES.register("shiro_defense", () -> ShiroDefenseAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SneakAttackAbility>> SNEAK_ATTACK = ABILITIES.register("sneak_attack", () -> SneakAttackAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SkinSheddingAbility>> SKIN_SHEDDING = ABILITIES.register("skin_shedding", () -> SkinSheddingAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<ContinuousSlashAbility>> CONTINUOUS_SLASH = ABILITIES.register("continuous_slash", () -> ContinuousSlashAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<RankyakuBarrageAbility>> RANKYAKU_BARRAGE = ABILITIES.register("rankyaku_barrage", () -> RankyakuBarrageAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<DiamondCataclysmAbility>> DIAMOND_CATACLYSM = ABILITIES.register("diamond_cataclysm", () -> DiamondCataclysmAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<DiamondMountainAbility>> DIAMOND_MOUNTAIN = ABILITIES.register("diamond_mountain", () -> DiamondMountainAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<PeroBowAbility>> PERO_BOW = ABILITIES.register("pero_bow", () -> PeroBowAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SnowCoffinAbility>> SNOW_COFFIN = ABILITIES.register("snow_coffin", () -> SnowCoffinAbility.INSTANCE);
    /**
     * DevilFruitAbilitySetup uses this one get() value in two ways: it is removed from four fruits
     * and added to Doku Doku no Mi.
     */
    public static final RegistryObject<AbilityCore<VenomHydraAbility>> VENOM_HYDRA = ABILITIES.register("venom_hydra", () -> VenomHydraAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<OtoBarrageAbility>> OTO_BARRAGE = ABILITIES.register("oto_barrage", () -> OtoBarrageAbility.INSTANCE);
    /**
     * get() is typed as AbilityCore<DiamondCrashAbility> by this field. DevilFruitAbilitySetup
     * passes it on as AbilityCore<?>, so the type parameter plays no part in the fruit lists.
     */
    public static final RegistryObject<AbilityCore<DiamondCrashAbility>> DIAMOND_CRASH = ABILITIES.register("diamond_crash", () -> DiamondCrashAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<DiamondDropAbility>> DIAMOND_DROP = ABILITIES.register("diamond_drop", () -> DiamondDropAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<BarrierTrapFieldAbility>> BARRIER_TRAP_FIELD = ABILITIES.register("barrier_trap_field", () -> BarrierTrapFieldAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<CandyPrisonAbility>> CANDY_PRISON = ABILITIES.register("candy_prison", () -> CandyPrisonAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SugarRainAbility>> SUGAR_RAIN = ABILITIES.register("sugar_rain", () -> SugarRainAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<LollipopHammerAbility>> LOLLIPOP_HAMMER = ABILITIES.register("lollipop_hammer", () -> LollipopHammerAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SweetHydraAbility>> SWEET_HYDRA = ABILITIES.register("sweet_hydra", () -> SweetHydraAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<BarrierCrashUltimateAbility>> BARRIER_CRASH_ULTIMATE = ABILITIES.register("barrier_crash_ultimate", () -> BarrierCrashUltimateAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<GravityWellAbility>> GRAVITY_WELL = ABILITIES.register("gravity_well", () -> GravityWellAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<GravityPressureAbility>> GRAVITY_PRESSURE = ABILITIES.register("gravity_pressure", () -> GravityPressureAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<MeteorFallAbility>> METEOR_FALL = ABILITIES.register("meteor_fall", () -> MeteorFallAbility.INSTANCE);
    /**
     * These form and summon entries are registered like the others, yet DevilFruitAbilitySetup
     * takes their INSTANCE objects out of fruit lists. Removing an ability from a fruit does not
     * unregister it, so ids such as garvevio:phoenix_form stay valid.
     */
    public static final RegistryObject<AbilityCore<LeoFormAbility>> LEO_FORM = ABILITIES.register("leo_form", () -> LeoFormAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<PhoenixFormAbility>> PHOENIX_FORM = ABILITIES.register("phoenix_form", () -> PhoenixFormAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<WaraFormAbility>> WARA_FORM = ABILITIES.register("wara_form", () -> WaraFormAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<WaraSummonAbility>> WARA_SUMMON = ABILITIES.register("wara_summon", () -> WaraSummonAbility.INSTANCE);

    /**
     * Never instantiated; all members are static.
     */
    private ModAbilities() {
    }

    /**
     * Must be called during mod construction, before the registry events on modEventBus fire. If
     * it is skipped, none of the entries exist, and every get() on the fields above fails,
     * including those made at common setup.
     */
    public static void register(IEventBus modEventBus) {
        // The DeferredRegister subscribes itself to modEventBus. When the ability registry's event
        // arrives, it runs each stored supplier and registers the result under its garvevio id.
        ABILITIES.register(modEventBus);
    }
}
