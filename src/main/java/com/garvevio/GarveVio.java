package com.garvevio;

import com.garvevio.client.ClientSetup;
import com.garvevio.init.DevilFruitAbilitySetup;
import com.garvevio.init.ModAbilities;
import com.garvevio.init.ModEntities;
import com.garvevio.init.ModItems;
import com.garvevio.init.ModParticles;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry point. Attaches every register of the mod to the mod event bus while the mod is constructed,
 * before any registry event fires.
 */
@Mod("garvevio")
public class GarveVio {
    public static final Logger LOGGER = LogManager.getLogger();

    public GarveVio() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModAbilities.register(modEventBus);
        ModEntities.register(modEventBus);
        ModItems.register(modEventBus);
        ModParticles.register(modEventBus);
        modEventBus.addListener(ModEntities::registerAttributes);
        modEventBus.addListener(DevilFruitAbilitySetup::init);
        // Renderers and particle factories exist on the client only.
        if (FMLEnvironment.dist.isClient()) {
            modEventBus.addListener(ClientSetup::init);
            modEventBus.addListener(ClientSetup::registerParticles);
        }
    }
}
