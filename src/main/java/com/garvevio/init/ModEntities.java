/*
 * Declares the entity types of the garvevio namespace as lazily built registry entries, and
 * supplies attribute maps for the two monster-classified ones. As the class initializes, each
 * static field queues a supplier on one shared DeferredRegister. register(modEventBus) then
 * attaches that register, so the suppliers run when the entity registry fills. registerAttributes
 * reads two of those fields through get(), so it depends on that filling having already happened.
 */
package com.garvevio.init;

import com.garvevio.entities.BakuSoldierEntity;
import com.garvevio.entities.BarrierCrashEntity;
import com.garvevio.entities.BarrierTrapEntity;
import com.garvevio.entities.BiteEffectEntity;
import com.garvevio.entities.BrachioRoarEntity;
import com.garvevio.entities.CandyArrowEntity;
import com.garvevio.entities.CandyBombEntity;
import com.garvevio.entities.CandyLightningEntity;
import com.garvevio.entities.CandyPrisonEntity;
import com.garvevio.entities.DiamondBoulderEntity;
import com.garvevio.entities.DiamondSpikeEntity;
import com.garvevio.entities.FlameSphereEntity;
import com.garvevio.entities.GravityMeteorEntity;
import com.garvevio.entities.GravityPressureEntity;
import com.garvevio.entities.GravityWellEntity;
import com.garvevio.entities.LeoFormEntity;
import com.garvevio.entities.LollipopHammerEntity;
import com.garvevio.entities.MammothRockEntity;
import com.garvevio.entities.OkuchiIceSpikeEntity;
import com.garvevio.entities.PeroBowEntity;
import com.garvevio.entities.PhoenixFormEntity;
import com.garvevio.entities.RoarWaveEntity;
import com.garvevio.entities.SlashCutEntity;
import com.garvevio.entities.SnowCoffinEntity;
import com.garvevio.entities.StrawFormEntity;
import com.garvevio.entities.SugarRainCloudEntity;
import com.garvevio.entities.SweetHydraEntity;
import com.garvevio.entities.VenomHydraEntity;
import com.garvevio.entities.VenomPuddleEntity;
import com.garvevio.entities.WaraSummonEntity;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registry of every entity type in the "garvevio" namespace. Each type is built lazily by its
 * supplier when the registry event fires, so get() on these fields is only valid after
 * registration has run.
 */
public final class ModEntities {
    /**
     * Every field below calls register on this one object in declaration order during static
     * initialization, so all entries are queued before any static method of this class runs,
     * register(modEventBus) included. The namespace given here prefixes every registry name, so
     * "diamond_spike" becomes garvevio:diamond_spike.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "garvevio");

    /**
     * Each entry gives the factory, the classification, the hitbox width then height in blocks,
     * the client tracking range, and an id equal to "garvevio:" plus the registry name. Renaming
     * a registry string changes the saved id, so entities already stored under the old name stop
     * loading.
     */
    public static final RegistryObject<EntityType<DiamondSpikeEntity>> DIAMOND_SPIKE = ENTITIES.register("diamond_spike", () -> EntityType.Builder.<DiamondSpikeEntity>func_220322_a(DiamondSpikeEntity::new, EntityClassification.MISC).func_220321_a(2.8f, 7.0f).func_233606_a_(64).func_206830_a("garvevio:diamond_spike"));
    /**
     * At 12.0 wide by 4.0 tall the box is broad and flat, and the width applies on both horizontal
     * axes, so the wave covers a 12 by 12 block footprint.
     */
    public static final RegistryObject<EntityType<RoarWaveEntity>> ROAR_WAVE = ENTITIES.register("roar_wave", () -> EntityType.Builder.<RoarWaveEntity>func_220322_a(RoarWaveEntity::new, EntityClassification.MISC).func_220321_a(12.0f, 4.0f).func_233606_a_(64).func_206830_a("garvevio:roar_wave"));
    public static final RegistryObject<EntityType<BiteEffectEntity>> BITE_EFFECT = ENTITIES.register("bite_effect", () -> EntityType.Builder.<BiteEffectEntity>func_220322_a(BiteEffectEntity::new, EntityClassification.MISC).func_220321_a(2.4f, 2.0f).func_233606_a_(64).func_206830_a("garvevio:bite_effect"));
    /**
     * Uses a range of 96 instead of the 64 of the three entries above, so clients farther away
     * track this 6.0 wide cut.
     */
    public static final RegistryObject<EntityType<SlashCutEntity>> SLASH_CUT = ENTITIES.register("slash_cut", () -> EntityType.Builder.<SlashCutEntity>func_220322_a(SlashCutEntity::new, EntityClassification.MISC).func_220321_a(6.0f, 2.0f).func_233606_a_(96).func_206830_a("garvevio:slash_cut"));
    /**
     * This is one of only two MONSTER entries, with WARA_SUMMON as the other, and both also appear
     * in registerAttributes.
     */
    public static final RegistryObject<EntityType<BakuSoldierEntity>> BAKU_SOLDIER = ENTITIES.register("baku_soldier", () -> EntityType.Builder.<BakuSoldierEntity>func_220322_a(BakuSoldierEntity::new, EntityClassification.MONSTER).func_220321_a(1.65f, 3.35f).func_233606_a_(96).func_206830_a("garvevio:baku_soldier"));
    public static final RegistryObject<EntityType<MammothRockEntity>> MAMMOTH_ROCK = ENTITIES.register("mammoth_rock", () -> EntityType.Builder.<MammothRockEntity>func_220322_a(MammothRockEntity::new, EntityClassification.MISC).func_220321_a(3.6f, 4.6f).func_233606_a_(96).func_206830_a("garvevio:mammoth_rock"));
    /**
     * At 40.0 wide this is the broadest box in the list, and it pairs with 128, the largest
     * tracking range used here.
     */
    public static final RegistryObject<EntityType<BrachioRoarEntity>> BRACHIO_ROAR = ENTITIES.register("brachio_roar", () -> EntityType.Builder.<BrachioRoarEntity>func_220322_a(BrachioRoarEntity::new, EntityClassification.MISC).func_220321_a(40.0f, 5.0f).func_233606_a_(128).func_206830_a("garvevio:brachio_roar"));
    /**
     * With 4.0 by 12.0 this is the tallest box here, and the height extends upward from the
     * entity's position.
     */
    public static final RegistryObject<EntityType<OkuchiIceSpikeEntity>> OKUCHI_ICE_SPIKE = ENTITIES.register("okuchi_ice_spike", () -> EntityType.Builder.<OkuchiIceSpikeEntity>func_220322_a(OkuchiIceSpikeEntity::new, EntityClassification.MISC).func_220321_a(4.0f, 12.0f).func_233606_a_(128).func_206830_a("garvevio:okuchi_ice_spike"));
    public static final RegistryObject<EntityType<DiamondBoulderEntity>> DIAMOND_BOULDER = ENTITIES.register("diamond_boulder", () -> EntityType.Builder.<DiamondBoulderEntity>func_220322_a(DiamondBoulderEntity::new, EntityClassification.MISC).func_220321_a(4.5f, 4.5f).func_233606_a_(96).func_206830_a("garvevio:diamond_boulder"));
    /**
     * The registry name carries a _visual suffix that the field name lacks. The saved id follows
     * the string, garvevio:flame_sphere_visual, not the field name, so any lookup by id must use
     * the suffixed form.
     */
    public static final RegistryObject<EntityType<FlameSphereEntity>> FLAME_SPHERE = ENTITIES.register("flame_sphere_visual", () -> EntityType.Builder.<FlameSphereEntity>func_220322_a(FlameSphereEntity::new, EntityClassification.MISC).func_220321_a(16.0f, 16.0f).func_233606_a_(96).func_206830_a("garvevio:flame_sphere_visual"));
    /**
     * Like FLAME_SPHERE, the id here is garvevio:pero_bow_visual, not a name derived from the
     * field.
     */
    public static final RegistryObject<EntityType<PeroBowEntity>> PERO_BOW = ENTITIES.register("pero_bow_visual", () -> EntityType.Builder.<PeroBowEntity>func_220322_a(PeroBowEntity::new, EntityClassification.MISC).func_220321_a(5.0f, 5.0f).func_233606_a_(64).func_206830_a("garvevio:pero_bow_visual"));
    public static final RegistryObject<EntityType<PhoenixFormEntity>> PHOENIX_FORM = ENTITIES.register("phoenix_form", () -> EntityType.Builder.<PhoenixFormEntity>func_220322_a(PhoenixFormEntity::new, EntityClassification.MISC).func_220321_a(3.6f, 2.8f).func_233606_a_(128).func_206830_a("garvevio:phoenix_form"));
    public static final RegistryObject<EntityType<LeoFormEntity>> LEO_FORM = ENTITIES.register("leo_form", () -> EntityType.Builder.<LeoFormEntity>func_220322_a(LeoFormEntity::new, EntityClassification.MISC).func_220321_a(3.0f, 4.6f).func_233606_a_(128).func_206830_a("garvevio:leo_form"));
    /**
     * At 0.8 by 0.8, a size shared only with CANDY_BOMB, this is the smallest box in the list.
     */
    public static final RegistryObject<EntityType<CandyArrowEntity>> CANDY_ARROW = ENTITIES.register("candy_arrow", () -> EntityType.Builder.<CandyArrowEntity>func_220322_a(CandyArrowEntity::new, EntityClassification.MISC).func_220321_a(0.8f, 0.8f).func_233606_a_(96).func_206830_a("garvevio:candy_arrow"));
    public static final RegistryObject<EntityType<StrawFormEntity>> STRAW_FORM = ENTITIES.register("straw_form", () -> EntityType.Builder.<StrawFormEntity>func_220322_a(StrawFormEntity::new, EntityClassification.MISC).func_220321_a(5.8f, 7.0f).func_233606_a_(128).func_206830_a("garvevio:straw_form"));
    /**
     * This is the second MONSTER entry. Its attributes come from WaraSummonEntity.createAttributes
     * through the put in registerAttributes, so changing this type means keeping that put in step.
     */
    public static final RegistryObject<EntityType<WaraSummonEntity>> WARA_SUMMON = ENTITIES.register("wara_summon", () -> EntityType.Builder.<WaraSummonEntity>func_220322_a(WaraSummonEntity::new, EntityClassification.MONSTER).func_220321_a(2.4f, 4.5f).func_233606_a_(128).func_206830_a("garvevio:wara_summon"));
    /**
     * At 14.0 wide but only 3.0 tall, the box spreads over a wide 14 by 14 area close to the
     * ground.
     */
    public static final RegistryObject<EntityType<GravityWellEntity>> GRAVITY_WELL = ENTITIES.register("gravity_well", () -> EntityType.Builder.<GravityWellEntity>func_220322_a(GravityWellEntity::new, EntityClassification.MISC).func_220321_a(14.0f, 3.0f).func_233606_a_(96).func_206830_a("garvevio:gravity_well"));
    public static final RegistryObject<EntityType<GravityMeteorEntity>> GRAVITY_METEOR = ENTITIES.register("gravity_meteor", () -> EntityType.Builder.<GravityMeteorEntity>func_220322_a(GravityMeteorEntity::new, EntityClassification.MISC).func_220321_a(4.0f, 4.0f).func_233606_a_(128).func_206830_a("garvevio:gravity_meteor"));
    public static final RegistryObject<EntityType<GravityPressureEntity>> GRAVITY_PRESSURE = ENTITIES.register("gravity_pressure", () -> EntityType.Builder.<GravityPressureEntity>func_220322_a(GravityPressureEntity::new, EntityClassification.MISC).func_220321_a(3.5f, 2.5f).func_233606_a_(96).func_206830_a("garvevio:gravity_pressure"));
    public static final RegistryObject<EntityType<SnowCoffinEntity>> SNOW_COFFIN = ENTITIES.register("snow_coffin", () -> EntityType.Builder.<SnowCoffinEntity>func_220322_a(SnowCoffinEntity::new, EntityClassification.MISC).func_220321_a(2.8f, 3.4f).func_233606_a_(96).func_206830_a("garvevio:snow_coffin"));
    /**
     * A height of 0.35 keeps the box almost flat against the ground, while the 3.6 width spreads
     * it across several blocks.
     */
    public static final RegistryObject<EntityType<VenomPuddleEntity>> VENOM_PUDDLE = ENTITIES.register("venom_puddle", () -> EntityType.Builder.<VenomPuddleEntity>func_220322_a(VenomPuddleEntity::new, EntityClassification.MISC).func_220321_a(3.6f, 0.35f).func_233606_a_(96).func_206830_a("garvevio:venom_puddle"));
    public static final RegistryObject<EntityType<VenomHydraEntity>> VENOM_HYDRA = ENTITIES.register("venom_hydra", () -> EntityType.Builder.<VenomHydraEntity>func_220322_a(VenomHydraEntity::new, EntityClassification.MISC).func_220321_a(2.4f, 2.7f).func_233606_a_(128).func_206830_a("garvevio:venom_hydra"));
    /**
     * From here on, entries split the same builder chain across lines. The calls and their order
     * match the single-line entries above: size, then range, then id.
     */
    public static final RegistryObject<EntityType<BarrierTrapEntity>> BARRIER_TRAP = ENTITIES.register("barrier_trap", () -> EntityType.Builder.<BarrierTrapEntity>func_220322_a(BarrierTrapEntity::new, EntityClassification.MISC)
            .func_220321_a(3.0f, 3.0f)
            .func_233606_a_(96)
            .func_206830_a("garvevio:barrier_trap"));
    public static final RegistryObject<EntityType<CandyPrisonEntity>> CANDY_PRISON = ENTITIES.register("candy_prison", () -> EntityType.Builder.<CandyPrisonEntity>func_220322_a(CandyPrisonEntity::new, EntityClassification.MISC)
            .func_220321_a(2.8f, 3.2f)
            .func_233606_a_(96)
            .func_206830_a("garvevio:candy_prison"));
    /**
     * At 7.0 wide and 1.8 tall, this is a wide, shallow box.
     */
    public static final RegistryObject<EntityType<SugarRainCloudEntity>> SUGAR_RAIN_CLOUD = ENTITIES.register("sugar_rain_cloud", () -> EntityType.Builder.<SugarRainCloudEntity>func_220322_a(SugarRainCloudEntity::new, EntityClassification.MISC)
            .func_220321_a(7.0f, 1.8f)
            .func_233606_a_(128)
            .func_206830_a("garvevio:sugar_rain_cloud"));
    public static final RegistryObject<EntityType<CandyBombEntity>> CANDY_BOMB = ENTITIES.register("candy_bomb", () -> EntityType.Builder.<CandyBombEntity>func_220322_a(CandyBombEntity::new, EntityClassification.MISC)
            .func_220321_a(0.8f, 0.8f)
            .func_233606_a_(96)
            .func_206830_a("garvevio:candy_bomb"));
    public static final RegistryObject<EntityType<LollipopHammerEntity>> LOLLIPOP_HAMMER = ENTITIES.register("lollipop_hammer", () -> EntityType.Builder.<LollipopHammerEntity>func_220322_a(LollipopHammerEntity::new, EntityClassification.MISC)
            .func_220321_a(5.5f, 4.0f)
            .func_233606_a_(96)
            .func_206830_a("garvevio:lollipop_hammer"));
    public static final RegistryObject<EntityType<SweetHydraEntity>> SWEET_HYDRA = ENTITIES.register("sweet_hydra", () -> EntityType.Builder.<SweetHydraEntity>func_220322_a(SweetHydraEntity::new, EntityClassification.MISC)
            .func_220321_a(1.6f, 1.6f)
            .func_233606_a_(128)
            .func_206830_a("garvevio:sweet_hydra"));
    /**
     * At 1.2 wide and 8.5 tall, this is a thin column, the second tallest box after
     * OKUCHI_ICE_SPIKE.
     */
    public static final RegistryObject<EntityType<CandyLightningEntity>> CANDY_LIGHTNING = ENTITIES.register("candy_lightning", () -> EntityType.Builder.<CandyLightningEntity>func_220322_a(CandyLightningEntity::new, EntityClassification.MISC)
            .func_220321_a(1.2f, 8.5f)
            .func_233606_a_(128)
            .func_206830_a("garvevio:candy_lightning"));
    /**
     * This is the last entry. A new entry needs a registry name not used above, because two
     * entries under one name would claim the same garvevio id.
     */
    public static final RegistryObject<EntityType<BarrierCrashEntity>> BARRIER_CRASH = ENTITIES.register("barrier_crash", () -> EntityType.Builder.<BarrierCrashEntity>func_220322_a(BarrierCrashEntity::new, EntityClassification.MISC)
            .func_220321_a(9.0f, 7.0f)
            .func_233606_a_(128)
            .func_206830_a("garvevio:barrier_crash"));

    /**
     * This constructor is private and empty, since the class only holds static registry state and
     * is never instantiated.
     */
    private ModEntities() {
    }

    /**
     * Calling this triggers class initialization if it has not happened yet, which queues every
     * field's supplier before the attach below.
     */
    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }

    /**
     * Fills attribute maps keyed by the registered types, covering only BAKU_SOLDIER and
     * WARA_SUMMON. A new entry whose class has createAttributes needs its own put here, since
     * nothing else in these files supplies one.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // createAttributes is read from the entity class and passed through func_233813_a_ before
        // the put, so the attribute values are set in that class, not in this registry.
        event.put(BAKU_SOLDIER.get(), BakuSoldierEntity.createAttributes().func_233813_a_());
        event.put(WARA_SUMMON.get(), WaraSummonEntity.createAttributes().func_233813_a_());
    }
}
