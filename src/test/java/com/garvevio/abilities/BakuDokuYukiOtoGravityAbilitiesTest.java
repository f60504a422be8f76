/*
 * Runs each ability through AbilityRun with option arguments such as --mob and --ticks, then
 * checks the entities it left, the mobs' health and effects, and the cooldown. The private alive
 * helper narrows spawned to living entities, so removed summons drop out of the counts. Several
 * tests tick the run further and check again, so their steps depend on order.
 */
package com.garvevio.abilities;

import static com.garvevio.abilities.AbilityTestSupport.cooldown;
import static com.garvevio.abilities.AbilityTestSupport.health;
import static com.garvevio.abilities.AbilityTestSupport.spawned;
import static com.garvevio.abilities.AbilityTestSupport.used;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import com.garvevio.entities.BakuSoldierEntity;
import com.garvevio.entities.GravityMeteorEntity;
import com.garvevio.entities.GravityPressureEntity;
import com.garvevio.entities.GravityWellEntity;
import com.garvevio.entities.SnowCoffinEntity;
import com.garvevio.entities.VenomHydraEntity;
import com.garvevio.entities.VenomPuddleEntity;

import net.MrMagicalCart.cartaddon.entities.projectiles.uta.CrescendoVolleyProjectile;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effects;

import org.junit.jupiter.api.Test;

import standin.AbilityRun;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

class BakuDokuYukiOtoGravityAbilitiesTest {

    private static <T extends Entity> List<T> alive(AbilityRun run, Class<T> type) {
        return spawned(run, type).stream().filter(Entity::func_70089_S).collect(Collectors.toList());
    }

    @Test
    void bakuSoldiersKillNearbyMobsStayImmortalAndLeaveWithTheirOwner() {
        AbilityRun run = used("baku_monsters", "--ticks", "100");
        List<BakuSoldierEntity> soldiers = alive(run, BakuSoldierEntity.class);
        assertEquals(6, soldiers.size());
        for (BakuSoldierEntity soldier : soldiers) {
            assertEquals(EntityClassification.MONSTER, soldier.getType().getCategory());
            assertEquals(80.0F, soldier.func_110138_aP());
            assertEquals(run.player.func_110124_au(), soldier.getOwnerId());
            // Ability damage from the owner is refused, and health stays at 80.
            assertFalse(soldier.func_70097_a(ModDamageSource.causeAbilityDamage(run.player, run.ability), 50.0F));
            assertEquals(80.0F, soldier.getHealth());
        }
        assertFalse(run.mobs.get(0).func_70089_S());
        assertFalse(run.mobs.get(1).func_70089_S());
        assertEquals(1100, cooldown(run));

        // Once the owner's health is set to 0, a single tick must leave no soldier alive.
        run.player.func_70606_j(0.0F);
        run.tick(1);
        assertEquals(0, alive(run, BakuSoldierEntity.class).size());
    }

    @Test
    void venomPuddlesRaiseOneHydraEachThatBitesTheNearestMob() {
        AbilityRun run = used("venom_hydra", "--mob", "2,0,5", "--mob", "-2,0,5", "--ticks", "13");
        List<VenomPuddleEntity> puddles = alive(run, VenomPuddleEntity.class);
        assertEquals(2, puddles.size());
        // One puddle per mob: x 2.5 and -1.5 against mobs at x 2 and -2, each 0.5 past its mob.
        assertEquals(2.5, puddles.get(0).func_226277_ct_(), 1e-9);
        assertEquals(-1.5, puddles.get(1).func_226277_ct_(), 1e-9);
        assertEquals(64.02, puddles.get(0).func_226278_cu_(), 1e-9);
        // No hydra yet at this point; one tick later there are two, one per puddle.
        assertEquals(0, alive(run, VenomHydraEntity.class).size());
        run.tick(1);
        assertEquals(2, alive(run, VenomHydraEntity.class).size());

        // Thirty ticks on, the hydras are gone and each mob is at 2 health with an effect at
        // amplifier 1.
        run.tick(30);
        assertEquals(0, alive(run, VenomHydraEntity.class).size());
        for (LivingEntity mob : run.mobs) {
            assertEquals(2.0F, mob.getHealth());
            assertEquals(1, mob.getEffect(Effects.field_76436_u).getAmplifier());
        }
        run.tick(36);
        assertEquals(0, alive(run, VenomPuddleEntity.class).size());
        assertEquals(820, cooldown(run));
    }

    @Test
    void snowCoffinFreezesTheAimedMobWithGrowingDamageAndAMissCostsNothing() {
        AbilityRun run = used("snow_coffin", "--ticks", "80");
        LivingEntity mob = run.mobs.get(0);
        assertEquals(2.0F, mob.getHealth());
        assertEquals(20.0F, health(run, 1));
        assertEquals(1, alive(run, SnowCoffinEntity.class).size());
        // The caught mob carries three effects at amplifiers 9, 2 and 1, and its z motion is 0.
        assertEquals(9, mob.getEffect(Effects.field_76421_d).getAmplifier());
        assertEquals(2, mob.getEffect(Effects.field_76419_f).getAmplifier());
        assertEquals(1, mob.getEffect(Effects.field_76437_t).getAmplifier());
        assertEquals(0.0, mob.func_213322_ci().field_72449_c);
        assertEquals(620, cooldown(run));
        run.tick(20);
        assertFalse(mob.func_70089_S());
        assertEquals(0, alive(run, SnowCoffinEntity.class).size());

        // The lone mob at (5, 0, 4) is missed, so no coffin appears and no cooldown starts.
        AbilityRun miss = used("snow_coffin", "--mob", "5,0,4", "--ticks", "1");
        assertFalse(miss.ability.getCooldownComponent().isOnCooldown());
        assertEquals(0, alive(miss, SnowCoffinEntity.class).size());
    }

    @Test
    void otoBarrageFiresTwelveNotesOfSixDamage() {
        AbilityRun run = used("oto_barrage", "--mob", "0,0,4", "--mob", "6,0,4", "--ticks", "0");
        assertEquals(12, alive(run, CrescendoVolleyProjectile.class).size());
        run.tick(2);
        // 20 health takes four notes of 6; the rest fly on past the dead mob.
        assertFalse(run.mobs.get(0).func_70089_S());
        // Four of the twelve notes are gone after two ticks, matching the four hits of 6 that 20
        // health takes.
        assertEquals(8, alive(run, CrescendoVolleyProjectile.class).size());
        run.tick(40);
        assertEquals(0, alive(run, CrescendoVolleyProjectile.class).size());
        assertEquals(20.0F, health(run, 1));
        assertEquals(518, cooldown(run));
    }

    // The gravity abilities are on no fruit and have no unlock check, so nothing refuses them, fruit or not.
    @Test
    void gravityWellPullsMobsWithinSevenBlocksAndHitsEveryTwentyTicks() {
        AbilityRun run = used("gravity_well", "--ticks", "1");
        GravityWellEntity well = alive(run, GravityWellEntity.class).get(0);
        assertEquals(64.1, well.func_226278_cu_(), 1e-9);
        // Mob 0 is pulled toward negative z faster than 0.2, while mob 1's z motion stays 0.
        assertTrue(run.mobs.get(0).func_213322_ci().field_72449_c < -0.2);
        assertEquals(0.0, run.mobs.get(1).func_213322_ci().field_72449_c);
        run.tick(19);
        // Health 14 after 20 ticks in all means one hit of 6 from 20.
        assertEquals(14.0F, health(run, 0));
        run.tick(80);
        assertFalse(run.mobs.get(0).func_70089_S());
        assertEquals(20.0F, health(run, 1));
        assertEquals(0, alive(run, GravityWellEntity.class).size());
        assertEquals(600, cooldown(run));
    }

    @Test
    void gravityPressureHitsEachMobOnceForEighteenAndPressesItDown() {
        AbilityRun run = used("gravity_pressure", "--ticks", "1");
        for (LivingEntity mob : run.mobs) {
            assertEquals(2.0F, mob.getHealth());
            assertTrue(mob.func_213322_ci().field_72448_b < -0.55);
        }
        GravityPressureEntity wave = alive(run, GravityPressureEntity.class).get(0);
        // The wave starts at z 2.3 and moves 1.35 per tick: 2.3 + 1.35 after one tick and 2.3 + 17
        // * 1.35 after seventeen.
        assertEquals(2.3 + 1.35, wave.func_226281_cx_(), 1e-9);
        run.tick(16);
        // Still at 2 after 16 more ticks, so each mob is hit only once.
        assertEquals(2.0F, health(run, 0));
        assertEquals(2.3 + 17 * 1.35, wave.func_226281_cx_(), 1e-9);
        run.tick(1);
        assertFalse(wave.func_70089_S());
        assertEquals(482, cooldown(run));
    }

    @Test
    void meteorFallDropsOnTheAimPointAndCrushesMobsAroundIt() {
        AbilityRun run = used("meteor_fall", "--mob", "0,0,42", "--mob", "3,0,40", "--ticks", "0");
        GravityMeteorEntity meteor = alive(run, GravityMeteorEntity.class).get(0);
        // The meteor starts over the first mob at z 42.5 and 24 blocks above the height read from
        // the player.
        assertEquals(42.5, meteor.func_226281_cx_(), 1e-9);
        assertEquals(run.player.func_174824_e(1.0F).field_72448_b + 24.0, meteor.func_226278_cu_(), 1e-9);
        run.tick(30);
        assertFalse(meteor.func_70089_S());
        // Thirty ticks later both mobs are dead, including the one 3 blocks to the side.
        assertFalse(run.mobs.get(0).func_70089_S());
        assertFalse(run.mobs.get(1).func_70089_S());
        assertEquals(1470, cooldown(run));
    }
}
