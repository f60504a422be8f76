/*
 * Registers client-side drawing for the mod's entities and particles. init binds each entity type
 * from ModEntities to a renderer constructor. registerParticles binds the two particle types from
 * ModParticles to their factories through the game's particle manager. Both methods are static and
 * hold no state, and both depend on the entity and particle registrations being filled in before
 * they run, since each .get() reads an object that has already been registered.
 */
package com.garvevio.client;

import com.garvevio.client.particle.SnowCoffinParticle;
import com.garvevio.client.particle.VenomBubbleParticle;
import com.garvevio.client.render.BakuSoldierRenderer;
import com.garvevio.client.render.BarrierCrashRenderer;
import com.garvevio.client.render.BarrierTrapRenderer;
import com.garvevio.client.render.BiteEffectRenderer;
import com.garvevio.client.render.BrachioRoarRenderer;
import com.garvevio.client.render.CandyArrowRenderer;
import com.garvevio.client.render.CandyBombRenderer;
import com.garvevio.client.render.CandyLightningRenderer;
import com.garvevio.client.render.CandyPrisonRenderer;
import com.garvevio.client.render.DiamondBoulderRenderer;
import com.garvevio.client.render.DiamondSpikeRenderer;
import com.garvevio.client.render.FlameSphereRenderer;
import com.garvevio.client.render.GravityMeteorRenderer;
import com.garvevio.client.render.GravityPressureRenderer;
import com.garvevio.client.render.GravityWellRenderer;
import com.garvevio.client.render.LeoFormRenderer;
import com.garvevio.client.render.LollipopHammerRenderer;
import com.garvevio.client.render.MammothRockRenderer;
import com.garvevio.client.render.OkuchiIceSpikeRenderer;
import com.garvevio.client.render.PeroBowRenderer;
import com.garvevio.client.render.PhoenixFormRenderer;
import com.garvevio.client.render.RoarWaveRenderer;
import com.garvevio.client.render.SlashCutRenderer;
import com.garvevio.client.render.SnowCoffinRenderer;
import com.garvevio.client.render.StrawFormRenderer;
import com.garvevio.client.render.SugarRainCloudRenderer;
import com.garvevio.client.render.SweetHydraRenderer;
import com.garvevio.client.render.VenomHydraRenderer;
import com.garvevio.client.render.VenomPuddleRenderer;
import com.garvevio.client.render.WaraSummonRenderer;
import com.garvevio.init.ModEntities;
import com.garvevio.init.ModParticles;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.fml.client.registry.RenderingRegistry;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Final with a private constructor, so the class only holds static setup methods and is never
 * instantiated.
 */
public final class ClientSetup {

    private ClientSetup() {}

    /**
     * Runs during client setup; each call pairs one entity type with a constructor reference that
     * Forge keeps as a factory and calls later, when renderers are built, so no renderer is
     * created in this method.
     */
    public static void init(FMLClientSetupEvent event) {
        // An entity type left out of this list has no renderer bound by this class, so each new
        // entity type added to ModEntities needs a matching line here; order among the lines does
        // not matter, as each is keyed by its own type.
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.DIAMOND_SPIKE.get(), DiamondSpikeRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.ROAR_WAVE.get(), RoarWaveRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.BITE_EFFECT.get(), BiteEffectRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.SLASH_CUT.get(), SlashCutRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.BAKU_SOLDIER.get(), BakuSoldierRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.MAMMOTH_ROCK.get(), MammothRockRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.BRACHIO_ROAR.get(), BrachioRoarRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.OKUCHI_ICE_SPIKE.get(), OkuchiIceSpikeRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.DIAMOND_BOULDER.get(), DiamondBoulderRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.FLAME_SPHERE.get(), FlameSphereRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.PERO_BOW.get(), PeroBowRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.PHOENIX_FORM.get(), PhoenixFormRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.LEO_FORM.get(), LeoFormRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.CANDY_ARROW.get(), CandyArrowRenderer::new);
        // Wara Wara no Mi
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.STRAW_FORM.get(), StrawFormRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.WARA_SUMMON.get(), WaraSummonRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.GRAVITY_WELL.get(), GravityWellRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.GRAVITY_METEOR.get(), GravityMeteorRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.GRAVITY_PRESSURE.get(), GravityPressureRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.SNOW_COFFIN.get(), SnowCoffinRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.VENOM_PUDDLE.get(), VenomPuddleRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.VENOM_HYDRA.get(), VenomHydraRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.BARRIER_TRAP.get(), BarrierTrapRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.CANDY_PRISON.get(), CandyPrisonRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.SUGAR_RAIN_CLOUD.get(), SugarRainCloudRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.CANDY_BOMB.get(), CandyBombRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.LOLLIPOP_HAMMER.get(), LollipopHammerRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.SWEET_HYDRA.get(), SweetHydraRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.CANDY_LIGHTNING.get(), CandyLightningRenderer::new);
        RenderingRegistry.registerEntityRenderingHandler(ModEntities.BARRIER_CRASH.get(), BarrierCrashRenderer::new);
    }

    /**
     * Handles the particle factory event; it reaches the particle manager through the client's
     * Minecraft instance rather than through the event object.
     */
    public static void registerParticles(ParticleFactoryRegisterEvent event) {
        // The factory constructor reference is handed to the particle manager, which calls it when
        // it builds the factory for this particle type.
        Minecraft.func_71410_x().field_71452_i.func_215234_a(ModParticles.SNOW_COFFIN.get(), SnowCoffinParticle.Factory::new);
        // A particle type in ModParticles that is not paired here gets no factory from this class,
        // so each new type needs its own line.
        Minecraft.func_71410_x().field_71452_i.func_215234_a(ModParticles.VENOM_BUBBLE.get(), VenomBubbleParticle.Factory::new);
    }
}
