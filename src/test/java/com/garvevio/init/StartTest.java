/*
 * Checks registration after Lifecycle.start has set up the game once for the class. One test
 * compares each garvevio DeferredRegister with its live registry through assertRegistered; the
 * other checks the ability lists that DevilFruitAbilitySetup leaves on fruits, and that running
 * the setup a second time leaves a list already set unchanged.
 */
package com.garvevio.init;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Lifecycle;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

class StartTest {
    @BeforeAll
    static void start() {
        Lifecycle.start();
    }

    @Test
    void everyEntryIsRegisteredUnderItsId() {
        // The garvevio ModAbilities is written out in full because the import of that name refers
        // to the other mod's ModAbilities.
        assertRegistered(com.garvevio.init.ModAbilities.ABILITIES, ModRegistries.ABILITIES, 39);
        assertRegistered(ModEntities.ENTITIES, ForgeRegistries.ENTITIES, 30);
        assertRegistered(ModItems.ITEMS, ForgeRegistries.ITEMS, 4);
        assertRegistered(ModParticles.PARTICLES, ForgeRegistries.PARTICLE_TYPES, 2);
    }

    @Test
    void fruitListsFollowTheSetupRules() {
        // The mammoth fruit's list must hold exactly these two abilities, in this order.
        assertArrayEquals(new AbilityCore<?>[]{com.garvevio.init.ModAbilities.ANCIENT_ROAR.get(),
                com.garvevio.init.ModAbilities.MAMMOTH_QUAKE.get()}, ModAbilities.ZOU_ZOU_NO_MI_MAMMOTH.getAbilities());
        assertTrue(Arrays.asList(ModAbilities.DOKU_DOKU_NO_MI.getAbilities()).contains(com.garvevio.init.ModAbilities.VENOM_HYDRA.get()));
        assertEquals(2, CartAbilities.HEBI_HEBI_NO_MI_MODEL_KING_COBRA.getAbilities().length);

        // Mera's list is saved first so it can be compared after a second setup run.
        AbilityCore<?>[] mera = ModAbilities.MERA_MERA_NO_MI.getAbilities();
        FMLCommonSetupEvent again = new FMLCommonSetupEvent();
        DevilFruitAbilitySetup.init(again);
        // Setup work is queued on the event and runs only when runEnqueuedWork is called.
        again.runEnqueuedWork();
        assertArrayEquals(mera, ModAbilities.MERA_MERA_NO_MI.getAbilities());
    }

    /**
     * Checks that the register holds count entries, that each is in the garvevio namespace, and
     * that the registry returns the very same object under that id.
     */
    private static <T> void assertRegistered(DeferredRegister<T> register, IForgeRegistry<T> registry, int count) {
        assertEquals(count, register.getEntries().size());
        for (RegistryObject<T> entry : register.getEntries()) {
            assertEquals("garvevio", entry.getId().getNamespace());
            assertSame(entry.get(), registry.getValue(entry.getId()));
        }
    }
}
