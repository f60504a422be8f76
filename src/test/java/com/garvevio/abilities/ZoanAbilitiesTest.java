/*
 * Tests the Zoan-form abilities through the shared helpers in AbilityTestSupport: used grants and
 * fires an ability from command-line style arguments, granted builds a run to adjust before
 * run.use(), and health reads a mob's current health (20 when untouched). Each test checks damage,
 * effects, pushes, spawned entities, player movement and the cooldown left after the ticks run.
 * Morph abilities need the "--morph" form, and the last test checks that they do nothing without
 * it.
 */
package com.garvevio.abilities;

import static com.garvevio.abilities.AbilityTestSupport.assertEffect;
import static com.garvevio.abilities.AbilityTestSupport.assertVec;
import static com.garvevio.abilities.AbilityTestSupport.cooldown;
import static com.garvevio.abilities.AbilityTestSupport.granted;
import static com.garvevio.abilities.AbilityTestSupport.health;
import static com.garvevio.abilities.AbilityTestSupport.spawned;
import static com.garvevio.abilities.AbilityTestSupport.used;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.garvevio.entities.BrachioRoarEntity;
import com.garvevio.entities.MammothRockEntity;
import com.garvevio.entities.OkuchiIceSpikeEntity;

import net.MrMagicalCart.cartaddon.entities.projectiles.ryupteranodonextra.ReworkedBarizodonProjectile;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.Test;

import standin.AbilityRun;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

class ZoanAbilitiesTest {
    @Test
    void alloRushHitsEachTargetOncePerTenTicksWhileDrivingThePlayer() {
        // Over 40 ticks each default mob is hit once for 5, and the player is carried 42 blocks
        // along +z.
        AbilityRun run = used("allo_rush", "--ticks", "40");
        assertEquals(15f, health(run, 0));
        assertEquals(15f, health(run, 1));
        assertVec(0.5, 64, 42.5, run.player.func_213303_ch());
        assertEquals(560, cooldown(run));
        // Looking straight up gives no push, so a mob beside the player is hit on ticks 1, 11 and 21.
        run = granted("allo_rush", "--mob", "0,0,1", "--mob", "0,0,5", "--ticks", "25");
        // A pitch of -90 aims straight up, so the player stays put while the rush runs.
        run.player.field_70125_A = -90;
        run.use();
        // Three hits of 5 take mob 1 from 20 to 5; mob 2, 5 blocks away, is never reached.
        assertEquals(5f, health(run, 0));
        assertEquals(20f, health(run, 1));
        assertVec(0.5, 64, 0.5, run.player.func_213303_ch());
    }

    @Test
    void ancientRoarStunsWithinSixBlocksFromEveryFruitItIsOn() {
        String[] fruits = {"mineminenomi:ryu_ryu_no_mi_allosaurus", "mineminenomi:ryu_ryu_no_mi_brachiosaurus",
                "mineminenomi:ryu_ryu_no_mi_pteranodon", "mineminenomi:zou_zou_no_mi_mammoth",
                "cartaddon:ryu_ryu_no_mi_model_triceratops", "cartaddon:ryu_ryu_no_mi_model_pachycephalosaurus",
                "cartaddon:ryu_ryu_no_mi_model_spinosaurus", "cartaddon:neko_neko_no_mi_model_saber_tiger"};
        for (String fruit : fruits) {
            // Mob 2 is inside the query box but 6.4 blocks away.
            AbilityRun run = used("ancient_roar", "--fruit", fruit, "--mob", "0,0,4", "--mob", "5,0,4", "--ticks", "10");
            // The durations are as read after the 10 ticks the run has already stepped.
            assertEffect(run.mobs.get(0), Effects.field_76431_k, 0, 290);
            assertEffect(run.mobs.get(0), ModEffects.DIZZY.get(), 0, 90);
            assertEffect(run.mobs.get(0), ModEffects.UNCONSCIOUS.get(), 0, 30);
            assertEquals(20f, health(run, 0));
            assertTrue(run.mobs.get(1).getActiveEffects().isEmpty());
            assertEquals(1190, cooldown(run));
        }
        // A fruit outside the list above makes the grant fail.
        assertFalse(new AbilityRun("ancient_roar", "--fruit", "mineminenomi:mera_mera_no_mi").grant());
    }

    @Test
    void nekoRushDashesAndHitsEnemiesAheadForDorikiScaledDamage() {
        AbilityRun run = used("neko_rush", "--morph", "mineminenomi:leopard_walk", "--doriki", "4000",
                "--mob", "0,0,4", "--mob", "0,0,-2", "--ticks", "20");
        // 8 + 4000 / 800 = 13; the mob behind the player is out of view.
        assertEquals(7f, health(run, 0));
        // The hit also pushes the mob past its starting z of 4.5.
        assertTrue(run.mobs.get(0).func_226281_cx_() > 4.5);
        assertEquals(20f, health(run, 1));
        assertTrue(run.player.func_226281_cx_() > 5);
        // The 8-tick dash ends, then the 140-tick cooldown runs 12 ticks.
        assertEquals(128, cooldown(run));
    }

    @Test
    void sneakAttackDashesAndPoisonsWhatItHits() {
        // Both mobs are in the dash's path; each is killed and left with the poison effect at
        // amplifier 0.
        AbilityRun run = used("sneak_attack", "--morph", "cartaddon:king_cobra_heavy", "--mob", "0,0,3", "--mob", "3,0,3", "--ticks", "20");
        for (LivingEntity mob : run.mobs) {
            assertEquals(0f, mob.getHealth());
            assertEquals(0, mob.getEffect(Effects.field_76436_u).getAmplifier());
        }
        assertEquals(788, cooldown(run));
    }

    @Test
    void mammothQuakeLandsWithAnImpactAndTwentyFiveRocks() {
        // After 27 ticks the player is still in the air, so no rocks exist and the cooldown has
        // not started.
        AbilityRun run = used("mammoth_quake", "--morph", "mineminenomi:mammoth_guard", "--mob", "0,0,4", "--mob", "0,0,13", "--ticks", "27");
        assertTrue(run.player.func_226278_cu_() > 64);
        assertTrue(spawned(run, MammothRockEntity.class).isEmpty());
        assertEquals(20f, health(run, 0));
        assertFalse(run.ability.getCooldownComponent().isOnCooldown());
        // Back on the ground after tick 28; the next tick lands.
        run.tick(2);
        // Landing spawns 25 rocks and kills the mob 4 blocks away while the mob 13 blocks away is
        // untouched; the cooldown starts only now.
        assertEquals(25, spawned(run, MammothRockEntity.class).size());
        assertEquals(0f, health(run, 0));
        assertEquals(20f, health(run, 1));
        assertEquals(700, cooldown(run));
        run.tick(80);
        assertTrue(spawned(run, MammothRockEntity.class).isEmpty());
    }

    @Test
    void brachioRoarBlastsWithinTwentyBlocks() {
        // Mob 2 is inside the query box but 21.2 blocks away.
        AbilityRun run = used("brachio_roar", "--morph", "mineminenomi:brachio_guard", "--mob", "0,0,10", "--mob", "15,0,15", "--ticks", "0");
        assertEquals(0f, health(run, 0));
        // The mob is launched 0.25 up and 1.05 along +z, away from the player.
        assertVec(0, 0.25, 1.05, run.mobs.get(0).func_213322_ci());
        assertEquals(20f, health(run, 1));
        List<BrachioRoarEntity> waves = spawned(run, BrachioRoarEntity.class);
        assertEquals(1, waves.size());
        // The wave stands at the player's x and z, 1.2 above the feet.
        assertVec(0.5, 65.2, 0.5, waves.get(0).func_213303_ch());
        assertEquals(28, waves.get(0).getLifeTicks());
        assertEquals(560, cooldown(run));
        // After its 28 life ticks the wave is removed.
        run.tick(28);
        assertTrue(spawned(run, BrachioRoarEntity.class).isEmpty());
    }

    @Test
    void falconBarizodonFiresSixCutsFocusedAndTwentyOneFromTheAir() {
        AbilityRun run = used("falcon_barizodon", "--morph", "cartaddon:falcon_fly", "--mob", "0,0,3", "--mob", "1.5,0,7", "--ticks", "0");
        List<ReworkedBarizodonProjectile> cuts = spawned(run, ReworkedBarizodonProjectile.class);
        assertEquals(6, cuts.size());
        for (ReworkedBarizodonProjectile cut : cuts) {
            // Every cut starts at a speed of 1.75, give or take 0.2.
            assertEquals(1.75, cut.func_213322_ci().func_72433_c(), 0.2);
        }
        run.tick(1);
        // Three 8-damage cuts kill the mob 3 ahead; the other three fly on.
        assertEquals(0f, health(run, 0));
        // Three 8-damage cuts give 24, more than the mob's 20, and are used up; the other three
        // remain.
        assertEquals(3, spawned(run, ReworkedBarizodonProjectile.class).size());
        assertEquals(139, cooldown(run));

        run = used("falcon_barizodon", "--morph", "cartaddon:falcon_assault", "--mode", "AERIAL", "--ticks", "0");
        Set<Entity> aerial = new HashSet<>();
        // Cuts are collected on every tick because some are removed before the run ends; the set
        // keeps each cut once however many ticks it lives.
        for (int i = 0; i < 28; i++) {
            run.tick(1);
            aerial.addAll(spawned(run, ReworkedBarizodonProjectile.class));
        }
        assertEquals(21, aerial.size());
        // 1.25 forward and 0.08 up on each of the 28 ticks.
        assertVec(0.5, 66.24, 35.5, run.player.func_213303_ch());
        assertEquals(112, cooldown(run));
    }

    @Test
    void iceCampRaisesThirtySpikesThatHitOnce() {
        // The mobs stand 40 blocks out, beyond the ring's 22-block outer edge.
        AbilityRun run = used("ice_camp", "--morph", "cartaddon:okuchi_walk", "--mob", "0,0,40", "--mob", "0,0,-40", "--ticks", "0");
        List<OkuchiIceSpikeEntity> spikes = spawned(run, OkuchiIceSpikeEntity.class);
        assertEquals(30, spikes.size());
        for (OkuchiIceSpikeEntity spike : spikes) {
            double distance = Math.hypot(spike.func_226277_ct_() - 0.5, spike.func_226281_cx_() - 0.5);
            // The extra 0.0001 allows for rounding at the outer edge.
            assertTrue(distance >= 3.5 && distance <= 22.0001, "distance " + distance);
            assertEquals(64, spike.func_226278_cu_());
        }
        Vector3d at = spikes.get(0).func_213303_ch();
        // Mob 1 is moved onto the first spike so at least one spike must strike it.
        run.mobs.get(0).func_70107_b(at.field_72450_a, at.field_72448_b, at.field_72449_c);
        run.tick(20);
        // One or more spikes hit it for 15 each; the far mob is untouched.
        assertTrue(health(run, 0) == 5f || health(run, 0) == 0f, "health " + health(run, 0));
        assertEquals(20f, health(run, 1));
        assertEquals(780, cooldown(run));
        run.tick(80);
        assertTrue(spawned(run, OkuchiIceSpikeEntity.class).isEmpty());
    }

    @Test
    void skinSheddingPinsThePlayerAndHealsThirtyPercentOverFourHundredTicks() {
        AbilityRun run = granted("skin_shedding", "--morph", "cartaddon:king_cobra_slither", "--ticks", "10");
        // The player starts at 10 health so the healing can be measured.
        run.player.func_70606_j(10f);
        run.use();
        assertEffect(run.player, Effects.field_76421_d, 255, 7);
        assertEffect(run.player, Effects.field_76419_f, 255, 7);
        assertEffect(run.player, Effects.field_76437_t, 4, 7);
        // The motion set here is undone by the next tick: the player stays where it stood.
        run.player.func_213293_j(1, 0.5, 1);
        run.tick(1);
        assertVec(0.5, 64, 0.5, run.player.func_213303_ch());
        assertFalse(run.ability.getCooldownComponent().isOnCooldown());
        run.tick(389);
        // 10 + 389 + 1 = 400 ticks: health rises by 6, thirty percent of 20, to 16, and the 1800
        // cooldown has started.
        assertEquals(16f, run.player.getHealth(), 1e-3);
        assertEquals(1800, cooldown(run));
        assertEquals(20f, health(run, 0));
    }

    @Test
    void morphAbilitiesDoNothingOutsideTheirMorph() {
        // Each id is used without its "--morph" argument.
        for (String id : new String[]{"neko_rush", "sneak_attack", "mammoth_quake", "brachio_roar", "falcon_barizodon", "ice_camp", "skin_shedding"}) {
            AbilityRun run = used(id, "--ticks", "40");
            // Three entities, the player and the two mobs: the ability spawned nothing.
            assertEquals(3, run.world.getEntityList().size(), id);
            assertEquals(20f, health(run, 0), id);
            assertEquals(20f, health(run, 1), id);
            assertVec(0.5, 64, 0.5, run.player.func_213303_ch());
            assertTrue(run.player.getActiveEffects().isEmpty(), id);
            assertFalse(run.ability.getCooldownComponent().isOnCooldown(), id);
        }
    }
}
