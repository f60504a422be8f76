/*
 * Tests Pero Pero and Bari Bari abilities by building an AbilityRun from command-line style
 * arguments, granting and using the ability, then stepping ticks and checking what spawned, where
 * it stands, the cooldown left and the damage each mob took. Two private helpers share the set-up:
 * granted prepares every mob before the grant, and lost reads damage against that 100 baseline.
 * The "--ticks" argument advances the run before the first check, so cooldown readings fall by the
 * ticks already run.
 */
package com.garvevio.abilities;

import static com.garvevio.abilities.AbilityTestSupport.assertAt;
import static com.garvevio.abilities.AbilityTestSupport.assertEffect;
import static com.garvevio.abilities.AbilityTestSupport.cooldown;
import static com.garvevio.abilities.AbilityTestSupport.spawned;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.garvevio.entities.BarrierCrashEntity;
import com.garvevio.entities.BarrierTrapEntity;
import com.garvevio.entities.CandyArrowEntity;
import com.garvevio.entities.CandyBombEntity;
import com.garvevio.entities.CandyLightningEntity;
import com.garvevio.entities.CandyPrisonEntity;
import com.garvevio.entities.LollipopHammerEntity;
import com.garvevio.entities.PeroBowEntity;
import com.garvevio.entities.SugarRainCloudEntity;
import com.garvevio.entities.SweetHydraEntity;

import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.Test;

import standin.AbilityRun;

/** Pero Pero and Bari Bari abilities used from the launcher's world. Mobs get 100 HP so every hit shows whole. */
class PeroBariAbilitiesTest {
    /**
     * Builds the run and sets up each mob before the grant and the first use, so no hit can land
     * while a mob still has its old health. The grant is asserted here, so a later failure points
     * at the ability rather than at set-up.
     */
    private static AbilityRun granted(String... args) {
        AbilityRun run = new AbilityRun(args);
        for (LivingEntity mob : run.mobs) {
            mob.func_110148_a(Attributes.field_233818_a_).func_111128_a(100);
            mob.func_70606_j(100);
        }
        assertTrue(run.grant());
        return run;
    }

    /**
     * Damage taken by the mob at this index of run.mobs, as 100 minus its current health; the
     * figure only means something for runs made through granted, where every mob starts at 100.
     */
    private static float lost(AbilityRun run, int mob) {
        return 100 - run.mobs.get(mob).getHealth();
    }

    @Test
    void peroBowFiresThreeArrowsThatAllHitTheMobAhead() {
        // With "--ticks" 0 no tick runs before the checks, so the cooldown reads its full 600 and
        // the arrows have not yet moved.
        AbilityRun run = granted("pero_bow", "--ticks", "0");
        run.use();
        assertEquals(3, spawned(run, CandyArrowEntity.class).size());
        assertAt(0.5, 65.45, -0.95, spawned(run, PeroBowEntity.class).get(0));
        assertEquals(600, cooldown(run));
        run.tick(1);
        // 3.4 blocks out the outer arrows, turning away, still reach mob 1: all three hit it on the first tick.
        assertEquals(60f, lost(run, 0));
        assertEquals(0f, lost(run, 1));
        assertTrue(spawned(run, CandyArrowEntity.class).isEmpty());
        // The bow is still there after 1 + 22 = 23 ticks and gone on the 24th.
        run.tick(22);
        assertEquals(1, spawned(run, PeroBowEntity.class).size());
        run.tick(1);
        assertTrue(spawned(run, PeroBowEntity.class).isEmpty());
    }

    @Test
    void candyPrisonHoldsTheAimedMobAndAMissCostsNoCooldown() {
        AbilityRun run = granted("candy_prison", "--ticks", "1");
        run.use();
        LivingEntity mob = run.mobs.get(0);
        assertAt(0.5, 64, 4.5, spawned(run, CandyPrisonEntity.class).get(0));
        assertEffect(mob, Effects.field_76421_d, 10, 8);
        // The second effect is checked by amplifier only, which must be 128.
        assertEquals(128, mob.getEffect(Effects.field_76430_j).getAmplifier());
        assertEquals(Vector3d.field_186680_a, mob.func_213322_ci());
        assertEquals(0f, lost(run, 0));
        assertFalse(run.mobs.get(1).hasEffect(Effects.field_76421_d));
        // 699 is one below a full 700 because "--ticks" 1 already ran one tick.
        assertEquals(699, cooldown(run));
        // 1 + 118 = 119 ticks with the prison present; it is removed on tick 120.
        run.tick(118);
        assertEquals(1, spawned(run, CandyPrisonEntity.class).size());
        run.tick(1);
        assertTrue(spawned(run, CandyPrisonEntity.class).isEmpty());

        // Neither mob stands on the aim line, so the cast finds no target: no prison spawns and
        // the cooldown never starts.
        AbilityRun miss = granted("candy_prison", "--mob", "5,0,0", "--mob", "0,0,-4");
        miss.use();
        assertTrue(spawned(miss, CandyPrisonEntity.class).isEmpty());
        assertFalse(miss.ability.getCooldownComponent().isOnCooldown());
    }

    @Test
    void sugarRainDropsTwelveDamageBombsFromOneCloudAboveTheAimedBlock() {
        AbilityRun run = granted("sugar_rain", "--ticks", "0");
        run.player.field_70125_A = 22; // looking down at the ground under mob 1: block (0, 63, 4)
        run.use();
        List<SugarRainCloudEntity> clouds = spawned(run, SugarRainCloudEntity.class);
        assertEquals(1, clouds.size());
        // The cloud's x and z are the centre of the aimed block (0, 63, 4); its y is 63 + 8.5.
        assertAt(0.5, 71.5, 4.5, clouds.get(0));
        assertEquals(840, cooldown(run));
        run.tick(5);
        CandyBombEntity bomb = spawned(run, CandyBombEntity.class).get(0);
        // Five ticks after use the first bomb is 0.6 below the cloud's 71.5.
        assertEquals(70.9, bomb.func_226278_cu_(), 1e-6);
        // The 3.75 delta lets the bomb's x lie anywhere from -3.25 to 4.25, the spread allowed
        // around the cloud.
        assertEquals(0.5, bomb.func_226277_ct_(), 3.75);
        // Mob 1 is moved under this bomb so its landing damage can be read on one known mob.
        run.mobs.get(1).func_70107_b(bomb.func_226277_ct_(), 64, bomb.func_226281_cx_());
        run.tick(7);
        assertEquals(0f, lost(run, 1));
        run.tick(1); // falling faster by 0.03 a tick, it meets the ground on its 8th tick
        assertTrue(bomb.removed);
        assertEquals(12f, lost(run, 1));
        // By 5 + 7 + 1 + 87 = 100 ticks after use the cloud is gone.
        run.tick(87);
        assertTrue(spawned(run, SugarRainCloudEntity.class).isEmpty());
    }

    @Test
    void sugarStormRingsFiveCloudsThatAlsoStrikeEighteenDamageLightning() {
        AbilityRun run = granted("sugar_rain", "--mode", "STORM", "--ticks", "0");
        run.use();
        List<SugarRainCloudEntity> clouds = spawned(run, SugarRainCloudEntity.class);
        assertEquals(5, clouds.size());
        // Nothing hit within 30 blocks: the ray end (0.5, 65.62, 30.5) is the centre of a 4.5 ring.
        assertAt(5.0, 74.12, 30.5, clouds.get(0));
        assertEquals(840, cooldown(run));
        run.tick(8);
        // Ten bombs after 8 ticks: two from each of the five clouds.
        assertEquals(10, spawned(run, CandyBombEntity.class).size());
        List<CandyLightningEntity> bolts = spawned(run, CandyLightningEntity.class);
        assertEquals(5, bolts.size());
        CandyLightningEntity bolt = bolts.get(0);
        // The bolt starts 0.4 below its cloud's 74.12.
        assertEquals(73.72, bolt.func_226278_cu_(), 1e-6);
        LivingEntity mob = run.mobs.get(0);
        // The mob goes under the first bolt; covering counts every bolt within 1.9 blocks of it in
        // both x and z, so the expected damage still holds if neighbouring bolts overlap it.
        mob.func_70107_b(bolt.func_226277_ct_(), 64, bolt.func_226281_cx_());
        long covering = bolts.stream().filter(b -> Math.abs(b.func_226277_ct_() - mob.func_226277_ct_()) < 1.9
                && Math.abs(b.func_226281_cx_() - mob.func_226281_cx_()) < 1.9).count();
        run.tick(2);
        assertEquals(0f, lost(run, 0));
        run.tick(1); // each bolt strikes on its 3rd tick, before any bomb lands (tick 15)
        assertEquals(18f * covering, lost(run, 0));
    }

    @Test
    void lollipopHammerSmashesBothMobsForTwentySixOnItsEighthTick() {
        // "--ticks" 7 stops one tick short of the hammer's strike, so the next single tick shows
        // the hit.
        AbilityRun run = granted("lollipop_hammer", "--ticks", "7");
        run.use();
        assertAt(0.5, 65.1, 2.9, spawned(run, LollipopHammerEntity.class).get(0));
        assertEquals(0f, lost(run, 0));
        run.tick(1);
        assertEquals(26f, lost(run, 0));
        assertEquals(26f, lost(run, 1));
        // The hammer adds 0.55 of upward motion to the -0.0784 the mob already has.
        assertEquals(-0.0784 + 0.55, run.mobs.get(1).func_213322_ci().field_72448_b, 1e-6);
        run.tick(11);
        assertTrue(spawned(run, LollipopHammerEntity.class).isEmpty());
        // 7 + 1 + 11 = 19 ticks have run, so 19 is taken off the full 680.
        assertEquals(680 - 19, cooldown(run));
    }

    @Test
    void sweetHydraHitsTheFirstMobForTwentyFourAndPushesItOn() {
        AbilityRun run = granted("sweet_hydra", "--ticks", "0");
        run.use();
        assertAt(0.5, 65.62, 1.9, spawned(run, SweetHydraEntity.class).get(0));
        assertEquals(760, cooldown(run));
        run.tick(1);
        assertEquals(24f, lost(run, 0));
        assertEquals(0f, lost(run, 1));
        // The hit pushes the mob 0.45 along +z, away from the player.
        assertEquals(0.45, run.mobs.get(0).func_213322_ci().field_72449_c, 1e-6);
        // The hydra is removed once it has struck on its first tick.
        assertTrue(spawned(run, SweetHydraEntity.class).isEmpty());
    }

    @Test
    void barrierTrapFieldCagesAMobOnItsTrapFor160TicksWithoutDamage() {
        // Mob 1 is in reach of trap 11 alone (3.5, 64, -5.5); mob 2 is out of every trap's reach.
        AbilityRun run = granted("barrier_trap_field", "--mob", "4,0,-8", "--mob", "20,0,0", "--ticks", "0");
        run.use();
        List<BarrierTrapEntity> traps = spawned(run, BarrierTrapEntity.class);
        assertEquals(14, traps.size());
        // The first trap stands 3 blocks along +x from the player's 0.5.
        assertAt(3.5, 64, 0.5, traps.get(0));
        assertEquals(900, cooldown(run));
        run.tick(2);
        LivingEntity mob = run.mobs.get(0);
        assertTrue(traps.get(11).isActive());
        // The caged mob was placed at (4, 0, -8) and now stands on trap 11's centre, so the trap
        // pulled it in.
        assertAt(3.5, 64, -5.5, mob);
        assertEquals(10, mob.getEffect(Effects.field_76421_d).getAmplifier());
        assertEquals(128, mob.getEffect(Effects.field_76430_j).getAmplifier());
        assertFalse(run.mobs.get(1).hasEffect(Effects.field_76421_d));
        // 2 + 158 = 160 ticks with all 14 traps still present.
        run.tick(158);
        assertEquals(14, spawned(run, BarrierTrapEntity.class).size());
        run.tick(1);
        // The triggered trap goes on tick 161, having done no damage.
        assertTrue(traps.get(11).removed);
        assertEquals(0f, lost(run, 0));
        // 161 + 199 = 360, the age at which untriggered traps are removed.
        run.tick(199); // untriggered traps give up at age 360
        assertTrue(spawned(run, BarrierTrapEntity.class).isEmpty());
    }

    @Test
    void barrierCrashFallsOntoTheAimPointAndHitsForThirtyEight() {
        AbilityRun run = granted("barrier_crash_ultimate", "--mob", "0,0,34", "--mob", "0,0,28", "--ticks", "0");
        run.use();
        BarrierCrashEntity crash = spawned(run, BarrierCrashEntity.class).get(0);
        // The crash starts 28 above the eye height 65.62, at y 93.62.
        assertAt(0.5, 65.62 + 28, 34.5, crash); // nothing hit within 34 blocks: the ray end
        assertEquals(1700, cooldown(run));
        run.tick(21);
        assertEquals(0f, lost(run, 0));
        // 93.62 - 22 × 1.35 = 63.92.
        run.tick(1); // 1.35 a tick: y 63.92 on tick 22, on the ground
        assertEquals(38f, lost(run, 0));
        // Mob 2 is 6 blocks short of the impact point and takes nothing.
        assertEquals(0f, lost(run, 1));
        // The hit adds 0.75 of upward motion to the -0.0784 the mob already has.
        assertEquals(-0.0784 + 0.75, run.mobs.get(0).func_213322_ci().field_72448_b, 1e-6);
        run.tick(49);
        assertTrue(crash.removed);
        assertEquals(38f, lost(run, 0));

        // A floor one block thick at row 68, between the steps' ground probes at y 69.12 and 67.77, stops it there.
        AbilityRun floor = granted("barrier_crash_ultimate", "--mob", "0,5,34", "--ticks", "0");
        // The block is placed before use so it is in the crash's path from its first step.
        floor.world.setBlock(new BlockPos(0, 68, 34), Blocks.field_150348_b.func_176223_P());
        floor.use();
        // 93.62 - 19 × 1.35 = 67.97: the 19th step is the first to go below the floor, so the hit
        // lands three ticks earlier than on open ground.
        floor.tick(19);
        assertEquals(38f, lost(floor, 0));
    }
}
