/*
 * These tests cover the diamond abilities of the Kira fruit, the two-sword slash and the leg-blade
 * barrage. Each runs the ability through used for a set number of ticks, then checks the entities
 * spawned, their positions and heights, mob health, knock-back and cooldown tick by tick. The
 * assertions pin the charge lengths, strike delays and per-hit damage that the abilities produce.
 */
package com.garvevio.abilities;

import static com.garvevio.abilities.AbilityTestSupport.assertAt;
import static com.garvevio.abilities.AbilityTestSupport.assertVec;
import static com.garvevio.abilities.AbilityTestSupport.cooldown;
import static com.garvevio.abilities.AbilityTestSupport.health;
import static com.garvevio.abilities.AbilityTestSupport.spawned;
import static com.garvevio.abilities.AbilityTestSupport.used;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import com.garvevio.entities.DiamondBoulderEntity;
import com.garvevio.entities.DiamondSpikeEntity;
import com.garvevio.entities.SlashCutEntity;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.Test;

import standin.AbilityRun;
import xyz.pixelatedw.mineminenomi.entities.projectiles.rokushiki.RankyakuProjectile;

class KiraSwordsmanAbilitiesTest {
    @Test
    void lockedWithoutKiraFruitNitoryuStyleOrHumanRace() {
        // Each diamond ability is refused without a fruit, and the id is passed along so that a
        // failure names the ability.
        for (String id : new String[] {"diamond_cataclysm", "diamond_mountain", "diamond_crash", "diamond_drop"})
            assertFalse(new AbilityRun(id, "--fruit", "none").grant(), id);
        // Two iron swords are not enough without the nitoryu style, and the fishman race cannot
        // learn the barrage.
        assertFalse(new AbilityRun("continuous_slash", "--hands", "minecraft:iron_sword,minecraft:iron_sword").grant());
        assertFalse(new AbilityRun("rankyaku_barrage", "--race", "mineminenomi:fishman").grant());
    }

    @Test
    void diamondCataclysmRaisesDelayedPillarsWhenTheChargeEnds() {
        // During the 19 charge ticks nothing spawns and no cooldown starts, and the pillars appear
        // on tick 20.
        AbilityRun run = used("diamond_cataclysm", "--ticks", "19");
        assertFalse(run.ability.getCooldownComponent().isOnCooldown());
        assertTrue(spawned(run, DiamondSpikeEntity.class).isEmpty());
        run.tick(1);
        // 14 pillars every 2 blocks ahead, 3 + min(5, d / 5) high; cooldown 800 from the charge end.
        List<DiamondSpikeEntity> spikes = spawned(run, DiamondSpikeEntity.class);
        // Worked example: pillar i stands at d = 2 + 2i, so pillar 7 at d = 16 gets 3 + min(5, 16
        // / 5) = 3 + 3 = 6 under integer division.
        assertEquals(Arrays.asList(3, 3, 4, 4, 5, 5, 5, 6, 6, 7, 7, 7, 8, 8), spikes.stream().map(DiamondSpikeEntity::getSpikeHeight).collect(Collectors.toList()));
        // The pillars line up at z = 2.5 + 2i along the player's facing.
        for (int i = 0; i < 14; i++)
            assertAt(0.5, 64, 2.5 + 2 * i, spikes.get(i));
        assertEquals(800, cooldown(run));
        run.tick(1);
        assertEquals(20f, health(run, 0));
        // The 2-block pillar (delay 1) strikes mob 1 for 22; the 6-block one (delay 3) strikes mob 2.
        run.tick(1);
        assertEquals(0f, health(run, 0));
        assertEquals(20f, health(run, 1));
        run.tick(2);
        assertEquals(0f, health(run, 1));
    }

    @Test
    void diamondMountainBoulderHitsBothMobsAndBurstsOnTheGround() {
        // A single tick is enough for the thrown boulder to reach and hit both mobs.
        AbilityRun run = used("diamond_mountain", "--ticks", "1");
        DiamondBoulderEntity boulder = spawned(run, DiamondBoulderEntity.class).get(0);
        // Thrown from eye + 2.8 ahead - 0.65 at 1.45 a tick, then drag and drop.
        assertAt(0.5, 64.97, 4.75, boulder);
        // After one tick the forward speed of 1.45 has been scaled by 0.985 and 0.025 of downward
        // speed has been added.
        assertVec(0, -0.025, 1.45 * 0.985, boulder.func_213322_ci());
        assertEquals(0f, health(run, 0));
        assertEquals(0f, health(run, 1));
        // The expected push is the unit vector from the boulder to mob 1, scaled by 0.75, and only
        // its horizontal parts are compared.
        Vector3d push = run.mobs.get(1).func_213303_ch().func_178788_d(boulder.func_213303_ch()).func_72432_b().func_186678_a(0.75);
        assertEquals(push.field_72450_a, run.mobs.get(1).func_213322_ci().field_72450_a, 1e-6);
        assertEquals(push.field_72449_c, run.mobs.get(1).func_213322_ci().field_72449_c, 1e-6);
        assertEquals(1599, cooldown(run));
        run.tick(9);
        assertTrue(spawned(run, DiamondBoulderEntity.class).isEmpty());
    }

    @Test
    void diamondCrashLeapsThenHitsAndRingsTheLandingWithSpikes() {
        // After one tick of the leap the player is 1.15 above the ground at 64, and it takes 27
        // more ticks to land.
        AbilityRun run = used("diamond_crash", "--ticks", "1");
        assertEquals(65.15, run.player.func_226278_cu_(), 1e-6);
        run.tick(27);
        assertTrue(run.player.func_233570_aj_());
        assertEquals(20f, health(run, 0));
        run.tick(1);
        // Impact: 12 to mob 1 (within 4 blocks) and 0.45 up; mob 2 is out of reach.
        assertEquals(8f, health(run, 0));
        assertTrue(run.mobs.get(0).func_213322_ci().field_72448_b > 0);
        // Twelve spikes ring the landing, and four of them are 5 high.
        List<DiamondSpikeEntity> spikes = spawned(run, DiamondSpikeEntity.class);
        assertEquals(12, spikes.size());
        assertEquals(4, spikes.stream().filter(s -> s.getSpikeHeight() == 5).count());
        assertEquals(611, cooldown(run));
        run.tick(1);
        assertEquals(0f, health(run, 0));
        run.tick(20);
        assertEquals(20f, health(run, 1));
    }

    @Test
    void diamondDropFallsOnTheAimedGroundForRangeDamage() {
        // Pitch 30 aims down at the ground, so the spike is placed over the block that the look
        // ray meets.
        AbilityRun run = used("diamond_drop", "--pitch", "30", "--ticks", "0");
        // Aim ray meets block (0, 63, 3): the spike starts 32 above its bottom centre + 0.2.
        DiamondSpikeEntity spike = spawned(run, DiamondSpikeEntity.class).get(0);
        // The spike spawns inverted and falling, and after 20 ticks it rests at y 64 with mob 0
        // dead and mob 1 untouched.
        assertAt(0.5, 95.2, 3.5, spike);
        assertTrue(spike.isInverted() && spike.isFalling());
        assertEquals(600, cooldown(run));
        run.tick(19);
        assertEquals(20f, health(run, 0));
        run.tick(1);
        assertAt(0.5, 64, 3.5, spike);
        assertEquals(0f, health(run, 0));
        assertEquals(20f, health(run, 1));

        // An upright spike summoned falling 6 above the ground lands standing on it: 0.85 a tick, y 64.05 on tick 7.
        AbilityRun upright = new AbilityRun("--summon", "diamond_spike", "--nbt", "{Falling:1b,SpikeHeight:4,LifeTicks:42}", "--ticks", "0");
        // The summoned spike is moved 6 above the ground. After 6 ticks it has dropped 5.1 to 64.9
        // and is still falling, and 70 - 7 * 0.85 = 64.05 ends the fall on tick 7.
        upright.summon();
        upright.summoned.func_70107_b(0.5, 70, 3.5);
        upright.tick(6);
        assertTrue(((DiamondSpikeEntity) upright.summoned).isFalling());
        upright.tick(1);
        assertFalse(((DiamondSpikeEntity) upright.summoned).isFalling());
        assertEquals(64.05, upright.summoned.func_226278_cu_(), 1e-9);
    }

    @Test
    void continuousSlashCutsSixteenTimesAndWearsBothSwords() {
        // Without swords in hand the use sends one message, starts no cooldown and deals no
        // damage.
        AbilityRun bare = used("continuous_slash", "--style", "cartaddon:nitoryu", "--ticks", "1");
        assertEquals(1, bare.player.getMessages().size());
        assertFalse(bare.ability.getCooldownComponent().isOnCooldown());
        assertEquals(20f, health(bare, 0));

        AbilityRun run = used("continuous_slash", "--style", "cartaddon:nitoryu", "--hands", "minecraft:iron_sword,minecraft:iron_sword", "--ticks", "1");
        // The first cut (six visuals) hits both mobs for 8.
        assertEquals(6, spawned(run, SlashCutEntity.class).size());
        assertEquals(12f, health(run, 0));
        assertEquals(12f, health(run, 1));
        assertEquals(799, cooldown(run));
        run.tick(30);
        PlayerEntity player = run.player;
        // Each sword loses 16 durability, one point per cut, and both mobs are dead after the 16
        // cuts.
        assertEquals(16, player.func_184614_ca().getDamageValue());
        assertEquals(16, player.func_184592_cb().getDamageValue());
        assertEquals(0f, health(run, 0));
        assertEquals(0f, health(run, 1));
        run.tick(7);
        assertTrue(spawned(run, SlashCutEntity.class).isEmpty());
    }

    @Test
    void rankyakuBarrageSpinsThenFiresTenBlades() {
        // The mobs stand 4 ahead and, offset 2.3 to the side, 5 ahead, so the middle blades meet
        // mob 1 and the outer ones reach mob 2.
        AbilityRun run = used("rankyaku_barrage", "--race", "mineminenomi:human", "--mob", "0,0,4", "--mob", "-2.3,0,5", "--ticks", "35");
        // The yaw grows by 32 each spin tick and is not wrapped: 35 * 32 = 1120.
        assertEquals(35 * 32f, run.player.field_70177_z);
        assertTrue(spawned(run, RankyakuProjectile.class).isEmpty());
        assertEquals(665, cooldown(run));
        run.tick(1);
        // All ten blades are fired on tick 36.
        assertEquals(10, spawned(run, RankyakuProjectile.class).size());
        run.tick(1);
        // Three of the four middle blades hit mob 1 (7 each) before it dies.
        assertEquals(0f, health(run, 0));
        // Three blades hit and are used up, so 10 - 3 = 7 remain.
        assertEquals(7, spawned(run, RankyakuProjectile.class).size());
        assertEquals(run.player, run.mobs.get(0).getLastHurtByMob());
        run.tick(1);
        // An outer blade reaches mob 2; the shot's inaccuracy decides whether its neighbour does too.
        float lost = 20f - health(run, 1);
        // Mob 2 takes one or two blades of 7 each, so the loss must be 7 or 14.
        assertTrue(lost == 7f || lost == 14f, "mob 2 lost " + lost);
    }
}
