/*
 * Helpers that build an AbilityRun from option-style arguments, gather the entities it spawned,
 * and check positions, effects, health and cooldown.
 */
package com.garvevio.abilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.vector.Vector3d;

import standin.AbilityRun;

/** Helpers shared by the ability tests. */
final class AbilityTestSupport {
    private AbilityTestSupport() {
    }

    /**
     * Fails the test at once when the grant is refused, so later steps never run on an ability the
     * player lacks.
     */
    static AbilityRun granted(String... args) {
        AbilityRun run = new AbilityRun(args);
        assertTrue(run.grant());
        return run;
    }

    static AbilityRun used(String... args) {
        AbilityRun run = granted(args);
        run.use();
        return run;
    }

    // Entities of the type in the run's world, the run's own mobs left out.
    static <T extends Entity> List<T> spawned(AbilityRun run, Class<T> type) {
        // Counts dead and living entities alike; the run's own mobs are left out even when they
        // match the type.
        return run.world.getEntityList().stream().filter(e -> type.isInstance(e) && !run.mobs.contains(e))
                .map(type::cast).collect(Collectors.toList());
    }

    static float health(AbilityRun run, int mob) {
        return run.mobs.get(mob).getHealth();
    }

    static int cooldown(AbilityRun run) {
        // The cast drops any fraction, so a cooldown of 600.9 reads as 600.
        return (int) run.ability.getCooldownComponent().getCooldown();
    }

    static void assertVec(double x, double y, double z, Vector3d v) {
        // Each axis must match to within 1e-6.
        assertEquals(x, v.field_72450_a, 1e-6);
        assertEquals(y, v.field_72448_b, 1e-6);
        assertEquals(z, v.field_72449_c, 1e-6);
    }

    static void assertAt(double x, double y, double z, Entity entity) {
        assertVec(x, y, z, entity.func_213303_ch());
    }

    static void assertEffect(LivingEntity entity, Effect effect, int amplifier, int duration) {
        // Amplifier and remaining duration must match exactly.
        EffectInstance instance = entity.getEffect(effect);
        assertEquals(amplifier, instance.getAmplifier());
        assertEquals(duration, instance.getDuration());
    }
}
