package com.garvevio.init;

import net.minecraft.particles.BasicParticleType;
import net.minecraft.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Particle types in the "garvevio" namespace. "snow_coffin" is also an entity id, but the two
 * live in separate registries and do not clash.
 */
public final class ModParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "garvevio");
    /**
     * The false flag leaves these particles under the normal render limit instead of forcing them
     * to show.
     */
    public static final RegistryObject<BasicParticleType> SNOW_COFFIN = PARTICLES.register("snow_coffin", () -> new BasicParticleType(false));
    public static final RegistryObject<BasicParticleType> VENOM_BUBBLE = PARTICLES.register("venom_bubble", () -> new BasicParticleType(false));

    private ModParticles() {
    }

    /**
     * Needs the same mod event bus as the entity and item registers, and must be called before
     * registry events fire.
     */
    public static void register(IEventBus modEventBus) {
        PARTICLES.register(modEventBus);
    }
}
