/*
 * These tests cover the Mera fruit's flame pillar and sphere, the Hoya wish in each mode, the
 * random attack, and the Shiro defence wall and repair. Each builds a run with used or granted,
 * advances ticks and checks mob and player health, spawned entities and their positions, effects
 * and cooldowns. seed fixes the ability's private Random so the random attack rolls a known
 * ability.
 */
package com.garvevio.abilities;

import static com.garvevio.abilities.AbilityTestSupport.assertAt;
import static com.garvevio.abilities.AbilityTestSupport.assertEffect;
import static com.garvevio.abilities.AbilityTestSupport.cooldown;
import static com.garvevio.abilities.AbilityTestSupport.granted;
import static com.garvevio.abilities.AbilityTestSupport.health;
import static com.garvevio.abilities.AbilityTestSupport.spawned;
import static com.garvevio.abilities.AbilityTestSupport.used;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import com.garvevio.entities.FlameSphereEntity;

import net.MrMagicalCart.cartaddon.entities.mobs.ability.MajinEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.Test;

import standin.AbilityRun;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;

class MeraHoyaShiroAbilitiesTest {
    @Test
    void flamePillarFiresTenPillarsWhenTheChargeEnds() {
        // The charge lasts 60 ticks: after 59 mob 0 is still whole, and the pillars fire on the
        // 60th.
        AbilityRun run = used("flame_pillar", "--ticks", "59");
        assertEquals(20f, health(run, 0));
        run.tick(1);
        // Pillar 0 (5 ahead) hits both mobs for 15, pillar 1 hits mob 2 again; mob 1 then burns for 1.
        assertEquals(4f, health(run, 0));
        assertTrue(run.mobs.get(0).isOnFire());
        assertFalse(run.mobs.get(1).func_70089_S());
        assertEquals(600, cooldown(run));
        // The pillars never hurt their user.
        assertEquals(20f, run.player.getHealth());
    }

    @Test
    void flameSphereSitsAtTheRayEndAndBurnsWhatIsWithinEightBlocks() {
        // Mob 2's offset puts it 9 blocks to the side of where the sphere sits, outside the
        // 8-block burn radius.
        AbilityRun run = used("flame_sphere", "--mob", "0,0,28", "--mob", "9,0,32", "--ticks", "20");
        List<FlameSphereEntity> spheres = spawned(run, FlameSphereEntity.class);
        assertEquals(1, spheres.size());
        // Level look misses the ground: the sphere is 32 blocks from the eye.
        assertAt(0.5, 65.62, 32.5, spheres.get(0));
        assertEquals(12f, health(run, 0));
        assertTrue(run.mobs.get(0).isOnFire());
        assertEquals(20f, health(run, 1));
        assertEquals(1180, cooldown(run));
        // After 600 ticks from the use the sphere is gone.
        run.tick(580);
        assertTrue(spawned(run, FlameSphereEntity.class).isEmpty());
    }

    @Test
    void healWishHealsAFifthAndCallsAMajinForSixtyTicks() {
        // The player starts at 10 health and gains a fifth of 20, that is 4, reaching 14.
        AbilityRun run = used("hoya_wish", "--mode", "HEAL", "--health", "10", "--ticks", "59");
        assertEquals(14f, run.player.getHealth());
        List<MajinEntity> majins = spawned(run, MajinEntity.class);
        assertEquals(1, majins.size());
        // The Majin stands 2.2 behind the player, and it leaves on tick 60 without touching either
        // mob.
        assertAt(0.5, 64, 0.5 - 2.2, majins.get(0));
        assertEquals(1541, cooldown(run));
        assertEquals(20f, health(run, 0));
        assertEquals(20f, health(run, 1));
        run.tick(1);
        assertTrue(spawned(run, MajinEntity.class).isEmpty());
    }

    @Test
    void strengthWishGivesStrengthTwoAndStartsTheCooldownWhenItEnds() {
        AbilityRun run = used("hoya_wish", "--switch", "STRENGTH", "--ticks", "1199");
        // The alternate-mode key renames the wish and changes its icon.
        assertEquals("Wish for Strenght", run.ability.getDisplayName().getString());
        assertEquals("garvevio:textures/abilities/hoya_wish_strength.png", run.ability.getDisplayIcon().toString());
        assertEffect(run.player, Effects.field_76420_g, 1, 1);
        assertFalse(run.ability.getCooldownComponent().isOnCooldown());
        // On tick 1200 the effect ends, and only then does the 800-tick cooldown start.
        run.tick(1);
        assertFalse(run.player.hasEffect(Effects.field_76420_g));
        assertEquals(800, cooldown(run));
    }

    @Test
    void helpWishTeleportsOntoTheSurfaceAndCallsAMajinBehind() {
        // The teleport must land on the surface at y 64, at a horizontal distance of 7.5 to 100.5
        // from the start.
        AbilityRun run = used("hoya_wish", "--mode", "HELP", "--ticks", "0");
        Vector3d pos = run.player.func_213303_ch();
        double dx = pos.field_72450_a - 0.5, dz = pos.field_72449_c - 0.5;
        double distance = Math.sqrt(dx * dx + dz * dz);
        assertTrue(distance >= 7.5 && distance < 100.5, "teleported " + distance);
        assertEquals(64.0, pos.field_72448_b);
        assertAt(pos.field_72450_a, 64, pos.field_72449_c - 2.2, spawned(run, MajinEntity.class).get(0));
        assertEquals(3000, cooldown(run));
    }

    @Test
    void iNeedOneAttackRunsTheRolledAbilityAndSetsItsCooldown() throws Exception {
        // The run is granted but not yet used, so the Random can be seeded before the first roll.
        AbilityRun run = granted("i_need_one_attack", "--ticks", "59");
        seed(run.ability, 2); // first roll 28 of 96: FLAME_PILLAR
        run.use();
        assertAt(0.5, 64, 0.5 - 2.2, spawned(run, MajinEntity.class).get(0));
        assertEquals(20f, health(run, 0));
        run.tick(1);
        // The Flame Pillar it made charges 60 ticks, as when used directly; the Majin lives 60.
        assertEquals(4f, health(run, 0));
        assertFalse(run.mobs.get(1).func_70089_S());
        assertTrue(spawned(run, MajinEntity.class).isEmpty());
        assertEquals(540, cooldown(run));

        AbilityRun rare = granted("i_need_one_attack", "--ticks", "0");
        seed(rare.ability, 5); // first roll 95 of 96: EL_THOR, rare
        // A rare roll sets the longer cooldown of 1200.
        rare.use();
        assertEquals(1200, cooldown(rare));
    }

    /**
     * Reaches the private field "random" declared on Ability by reflection and reseeds that
     * Random, so the next roll is fixed. It throws if the field is not there.
     */
    private static void seed(Ability ability, long seed) throws Exception {
        Field random = Ability.class.getDeclaredField("random");
        random.setAccessible(true);
        ((Random) random.get(ability)).setSeed(seed);
    }

    @Test
    void shiroDefenseRaisesAFiveByFiveWallForAHundredTicks() {
        // The wall appears only when the 20-tick charge ends.
        AbilityRun run = used("shiro_defense", "--ticks", "19");
        assertTrue(spawned(run, VillagerEntity.class).isEmpty());
        run.tick(1);
        List<VillagerEntity> wall = spawned(run, VillagerEntity.class);
        assertEquals(25, wall.size());
        for (int i = 0; i < 25; i++) {
            VillagerEntity defender = wall.get(i);
            // Worked example: column i / 5 sets x to 2.3 - 0.9 * column, row i % 5 sets the
            // height, and all sit at z 3.5, so defender 12 is in column 2 at x 0.5 and row 2 at y
            // 66.
            assertAt(2.3 - 0.9 * (i / 5), 64 + i % 5, 3.5, defender);
            assertEquals("Shiro Defender", defender.getCustomName().getString());
            assertEquals(100f, defender.getHealth());
            assertEquals(100f, defender.func_110138_aP());
            assertTrue(defender.isNoAi() && defender.isNoGravity());
        }
        assertEquals(700, cooldown(run));
        // All 25 defenders remain through tick 118 and are gone on tick 119, having left both mobs
        // at full health.
        run.tick(98);
        assertEquals(25, spawned(run, VillagerEntity.class).size());
        assertAt(0.5, 66, 3.5, wall.get(12));
        run.tick(1);
        assertTrue(spawned(run, VillagerEntity.class).isEmpty());
        assertEquals(20f, health(run, 0));
        assertEquals(20f, health(run, 1));
    }

    @Test
    void shiroRepairHealsByChannelLengthOnTheSecondUse() {
        // The run holds 1200 ticks of channel between the first use and the second.
        AbilityRun run = granted("shiro_repair", "--ticks", "1200");
        run.player.func_70606_j(5f);
        run.use();
        List<VillagerEntity> repairers = spawned(run, VillagerEntity.class);
        assertEquals(2, repairers.size());
        assertAt(-0.9, 64, 0.8, repairers.get(0));
        assertAt(1.9, 64, 0.8, repairers.get(1));
        assertTrue(repairers.get(0).isInvulnerable());
        assertEquals(5f, run.player.getHealth());
        run.ability.use(run.player);
        // 1200 channel ticks give 40% of 20.
        assertEquals(13f, run.player.getHealth());
        assertTrue(repairers.get(0).isRemoved() && repairers.get(1).isRemoved());
        assertEquals(1200, cooldown(run));
    }

    @Test
    void aPlayerWithoutTheFruitIsNotGranted() {
        // The Mera fruit unlocks the pillar but not the Hoya wish.
        assertFalse(new AbilityRun("flame_pillar", "--fruit", "none").grant());
        assertFalse(new AbilityRun("hoya_wish", "--fruit", "mineminenomi:mera_mera_no_mi").grant());
    }
}
