/*
 * Checks three patches that the mixin bootstrap applies to the devil fruit mod. The first loads a
 * saved alt mode from a legacy or unknown name. The second registers fruit renderers when the
 * fruit list holds a null. The third matches the unlock-ability trigger against an ability id that
 * does not exist. start runs once, before any test: it starts the bootstrap, puts a null into the
 * fruit list, and only then starts the lifecycle. Each test reaches the game's classes by
 * reflection through the shared loader, checks the patched behaviour, and then checks that the
 * named mixin was recorded against its target class.
 */
package com.garvevio.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.MixinBootstrap;

// The game runs in the launcher's transforming loader, so its classes are reached by reflection.
class MixinPatchesTest {
    /**
     * Set once in start and read by type for every game class, so it is null until start has run.
     */
    static ClassLoader game;

    /**
     * Passing true runs the class's static initialisers, so static fields such as registries are
     * filled before a test reads them.
     */
    static Class<?> type(String name) throws Exception {
        return Class.forName(name, true, game);
    }

    /**
     * The cast is unchecked because the field is read reflectively. The null must be added before
     * Lifecycle.start, so that registration finds it in the list.
     */
    @SuppressWarnings("unchecked")
    @BeforeAll
    static void start() throws Exception {
        game = MixinBootstrap.start();
        ((List<Object>) type("xyz.pixelatedw.mineminenomi.init.ModValues").getField("DEVIL_FRUITS").get(null)).add(null);
        type("standin.Lifecycle").getMethod("start").invoke(null);
    }

    @Test
    void savedAltModeWithLegacyOrUnknownNameLoads() throws Exception {
        Class<?> modes = type("com.garvevio.abilities.HoyaWishAbility$WishMode");
        Class<?> alt = type("xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent");
        // The component gets a null ability, and the third declared constant only seeds its
        // current mode before each load replaces it.
        Object component = alt.getConstructor(type("xyz.pixelatedw.mineminenomi.api.abilities.IAbility"), Class.class, Enum.class)
                .newInstance(null, modes, modes.getEnumConstants()[2]);
        // A legacy saved name must resolve to STRENGTH, and a name that matches no constant must
        // leave the component on HEAL.
        alt.getMethod("load", String.class).invoke(component, "old strength");
        assertEquals("STRENGTH", ((Enum<?>) alt.getMethod("getCurrentMode").invoke(component)).name());
        alt.getMethod("load", String.class).invoke(component, "no such wish");
        assertEquals("HEAL", ((Enum<?>) alt.getMethod("getCurrentMode").invoke(component)).name());
        // Applied mixins are recorded as "Mixin -> target class", so the test fails if the patch
        // was not applied, even when the behaviour matches.
        assertTrue(MixinBootstrap.applied().contains("AltModeComponentMixin -> " + alt.getName()));
    }

    @Test
    void nullDevilFruitNoLongerBreaksRendererRegistration() throws Exception {
        List<?> fruits = (List<?>) type("xyz.pixelatedw.mineminenomi.init.ModValues").getField("DEVIL_FRUITS").get(null);
        List<?> models = (List<?>) type("xyz.pixelatedw.mineminenomi.init.ModRenderers").getField("FRUIT_MODELS").get(null);
        // After start, the list must be non-empty, hold no null, and have exactly one renderer
        // model per fruit.
        assertFalse(fruits.isEmpty());
        assertFalse(fruits.contains(null));
        assertEquals(fruits.size(), models.size());
        assertTrue(MixinBootstrap.applied().contains("ModRenderersMixin -> xyz.pixelatedw.mineminenomi.init.ModRenderers"));
    }

    @Test
    void unlockAdvancementForMissingAbilityDoesNotMatch() throws Exception {
        Class<?> trigger = type("xyz.pixelatedw.mineminenomi.data.triggers.UnlockAbilityTrigger");
        Object registry = type("xyz.pixelatedw.mineminenomi.api.ModRegistries").getField("ABILITIES").get(null);
        // The first registered ability is both the known id and the ability passed to matches. If
        // the registry is empty, next() throws.
        Object unlocked = ((Iterable<?>) registry.getClass().getMethod("getValues").invoke(registry)).iterator().next();
        Object world = type("net.minecraft.world.server.ServerWorld").newInstance();
        Class<?> playerType = type("net.minecraft.entity.player.ServerPlayerEntity");
        Object player = playerType.getConstructor(world.getClass(), String.class).newInstance(world, "Dev");
        // The loop runs two cases: an id missing from the registry, then the first ability's own
        // registry name.
        for (String id : new String[] {"mineminenomi:no_such_ability", unlocked.getClass().getMethod("getRegistryName").invoke(unlocked).toString()}) {
            Object json = type("com.google.gson.JsonParser").getMethod("parseString", String.class).invoke(null, "{\"ability\": \"" + id + "\"}");
            Object instance = trigger.getMethod("createInstance", type("com.google.gson.JsonObject")).invoke(trigger.newInstance(), json);
            Object matched = instance.getClass().getMethod("matches", playerType, type("xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore"))
                    .invoke(instance, player, unlocked);
            // The expected result comes from the id's suffix: false for the missing id, true for
            // the real one. It is compared with the boxed Boolean that invoke returns.
            assertEquals(!id.endsWith("no_such_ability"), matched);
        }
        // The trigger instance is the nested class Instance inside the trigger class.
        assertTrue(MixinBootstrap.applied().contains("UnlockAbilityTriggerInstanceMixin -> " + trigger.getName() + "$Instance"));
    }
}
