/*
 * Each test builds an AbilityRun from option strings (fruit, ticks, a repeat use or removal, hand
 * hit, summon tag), advances it with tick, and asserts on the live entities that alive collects,
 * on tags written by saved, and on health and cooldown read through AbilityTestSupport. The form
 * test covers the whole toggle cycle per form. The summon tests check placement, owner immunity
 * and replacement. The reload tests compare saved fields before and after run.reload() and require
 * the timers in those fields to keep the same world ticks.
 */
package com.garvevio.abilities;

import static com.garvevio.abilities.AbilityTestSupport.cooldown;
import static com.garvevio.abilities.AbilityTestSupport.health;
import static com.garvevio.abilities.AbilityTestSupport.used;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import com.garvevio.entities.BarrierTrapEntity;
import com.garvevio.entities.WaraSummonEntity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.AbilityRun;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

class FormsSummonReloadTest {

    /**
     * Builds a fresh list on every call from the run's world, keeping entities whose type id
     * equals the given string and for which func_70089_S is true, so a list taken earlier can
     * still hold entities that have since gone.
     */
    private static List<Entity> alive(AbilityRun run, String type) {
        return run.world.getEntityList().stream().filter(e -> e.func_70089_S() && type.equals(e.getType().getId()))
                .collect(Collectors.toList());
    }

    private static CompoundNBT saved(Entity entity) {
        // Writes the entity's fields into a new empty tag, so tests can compare stored values such
        // as LifeTicks, MaxRadius or Target.
        return entity.saveWithoutId(new CompoundNBT());
    }

    // Unlocks (the unlock check decides) and uses one more ability of the run's player.
    private static Ability use(AbilityRun run, String id) {
        // The id is looked up in the garvevio namespace, and the test fails at canUnlock before
        // anything is added if the player does not qualify.
        AbilityCore<?> core = ModRegistries.ABILITIES.getValue(new ResourceLocation("garvevio", id));
        assertTrue(core.canUnlock(run.player));
        Ability ability = (Ability) AbilityDataCapability.get(run.player).addUnlockedAbility(core);
        ability.use(run.player);
        return ability;
    }

    /**
     * The columns are ability id, fruit given to the player, entity type id of the form, the
     * expected cooldown, and the expected effects as sorted "path amplifier" pairs.
     */
    @ParameterizedTest
    @CsvSource({
            "leo_form, mineminenomi:neko_neko_no_mi_leopard, garvevio:leo_form, 400, 'invisibility 0,jump_boost 1,speed 1,strength 0'",
            "phoenix_form, cartaddon:tori_tori_no_mi_model_falcon, garvevio:phoenix_form, 500, 'fire_resistance 0,invisibility 0,regeneration 0,slow_falling 0,speed 1'",
            "wara_form, mineminenomi:wara_wara_no_mi, garvevio:straw_form, 400, 'invisibility 0,resistance 0,slowness 0,strength 1'"})
    void formTurnsOnWithOneUseAndOffWithTheNext(String id, String fruit, String form, int cooldown, String effects) {
        // Without a fruit the grant is refused for every form listed.
        assertFalse(new AbilityRun(id, "--fruit", "none").grant());
        // Twenty ticks run here, then three single ticks follow (20 + 1 + 1 + 1 = 23), so the
        // third tick below is the one on which the --again press fires.
        AbilityRun run = used(id, "--fruit", fruit, "--again", "23", "--ticks", "20");
        List<Entity> forms = alive(run, form);
        assertEquals(1, forms.size());
        assertEquals(new Vector3d(0.5, 64, 0.5), forms.get(0).func_213303_ch());
        // Each effect becomes "path amplifier", and the TreeSet sorts these alphabetically and
        // drops duplicates before joining, so the CSV string must list them in that order, e.g.
        // "invisibility 0,jump_boost 1,speed 1,strength 0".
        assertEquals(effects, run.player.getActiveEffects().stream()
                .map(e -> e.getEffect().getRegistryName().getPath() + " " + e.getAmplifier())
                .collect(Collectors.toCollection(TreeSet::new)).stream().collect(Collectors.joining(",")));
        // Mob 0 keeps full health, so taking the form hurts nothing nearby.
        assertEquals(20.0F, health(run, 0));
        assertFalse(run.ability.getCooldownComponent().isOnCooldown());

        // The form entity must follow the player to the new spot within one tick.
        run.player.func_70107_b(5.5, 64, 2.5);
        run.tick(1);
        assertEquals(new Vector3d(5.5, 64, 2.5), forms.get(0).func_213303_ch());
        // After the form entity is removed, one tick later a different object of the same type
        // exists, so the ability respawns its form while it is on.
        forms.get(0).func_70106_y();
        run.tick(1);
        assertEquals(1, alive(run, form).size());
        assertNotEquals(forms.get(0), alive(run, form).get(0));

        // The second press (--again, 23 ticks after the first) ends the form and starts the cooldown.
        run.tick(1);
        assertEquals(0, alive(run, form).size());
        assertEquals(cooldown, cooldown(run));
        // A press while on cooldown must not restart the form: twelve ticks later there is still
        // no form and the player has no effects.
        run.ability.use(run.player);
        run.tick(12);
        assertEquals(0, alive(run, form).size());
        assertTrue(run.player.getActiveEffects().isEmpty());

        // Losing the ability ends the form without a cooldown.
        AbilityRun lost = used(id, "--fruit", fruit, "--remove", "20", "--ticks", "32");
        assertEquals(0, alive(lost, form).size());
        assertFalse(lost.ability.getCooldownComponent().isOnCooldown());
        assertTrue(lost.player.getActiveEffects().isEmpty());
    }

    @Test
    void waraSummonPlacesOneStrawMonsterAheadThatSparesItsOwner() {
        // The summon is refused without the Wara fruit.
        assertFalse(new AbilityRun("wara_summon", "--fruit", "none").grant());
        AbilityRun run = used("wara_summon", "--fruit", "mineminenomi:wara_wara_no_mi", "--ticks", "20");
        List<Entity> summons = alive(run, "garvevio:wara_summon");
        assertEquals(1, summons.size());
        WaraSummonEntity summon = (WaraSummonEntity) summons.get(0);
        // The summon stands 3.2 blocks ahead of the player's start at z 0.5, which gives z 3.7.
        assertEquals(0.0, summon.func_213303_ch().distanceTo(new Vector3d(0.5, 64, 3.7)), 1e-9);
        assertEquals(115.0F, summon.func_110138_aP());
        assertEquals(run.player.func_110124_au(), summon.getOwnerId());
        // Damage from its owner's own ability is refused: the hurt call returns false and health
        // stays at its maximum of 115.
        assertFalse(summon.func_70097_a(ModDamageSource.causeAbilityDamage(run.player, run.ability), 30.0F));
        assertEquals(115.0F, summon.getHealth());
        assertEquals(880, cooldown(run));
        // It fights the mob its owner struck by hand (1), 13 per hit.
        AbilityRun hit = used("wara_summon", "--fruit", "mineminenomi:wara_wara_no_mi", "--hit", "--ticks", "1");
        assertEquals(6.0F, health(hit, 0));
        assertEquals(20.0F, health(hit, 1));

        // Once the 880-tick cooldown has run out, a second use still leaves exactly one summon,
        // and the first one is gone, so a new summon replaces the old one.
        run.tick(880);
        run.ability.use(run.player);
        assertEquals(1, alive(run, "garvevio:wara_summon").size());
        assertFalse(summon.func_70089_S());
        // When the owner's health is set to zero, the summon is gone one tick later.
        run.player.func_70606_j(0.0F);
        run.tick(1);
        assertEquals(0, alive(run, "garvevio:wara_summon").size());
    }

    /**
     * The columns are the effect's entity id, the tag it is summoned with, and the life in ticks
     * that the tag sets.
     */
    @ParameterizedTest
    @CsvSource({"roar_wave, '{LifeTicks:24,MaxRadius:6.0f}', 24", "bite_effect, '{LifeTicks:8}', 8"})
    void summonedEffectLivesTheLifeItWasLoadedWith(String id, String nbt, int life) {
        // The summon command loads the entity from its tag: without LifeTicks the life reads as 0.
        AbilityRun bare = new AbilityRun("--summon", id, "--ticks", "0");
        // A bare summon stores LifeTicks 0 and is gone after a single tick.
        bare.summon();
        assertEquals(0, saved(bare.summoned).func_74762_e("LifeTicks"));
        bare.tick(1);
        assertEquals(0, alive(bare, "garvevio:" + id).size());

        // The run goes life - 1 ticks with the entity alive and loses it on the next tick, so
        // roar_wave is still there after 23 ticks and gone on the 24th.
        AbilityRun run = new AbilityRun("--summon", id, "--nbt", nbt, "--ticks", String.valueOf(life - 1));
        run.summon();
        assertEquals(1, alive(run, "garvevio:" + id).size());
        // The effect spawns 3 blocks ahead of the player at z 0.5 and leaves mob 0 at full health.
        assertEquals(new Vector3d(0.5, 64, 3.5), run.summoned.func_213303_ch());
        assertEquals(20.0F, health(run, 0));
        run.tick(1);
        assertEquals(0, alive(run, "garvevio:" + id).size());

        // Reloaded halfway: the saved life and radius come back; the age (tickCount) is not saved, so it starts over.
        AbilityRun half = new AbilityRun("--summon", id, "--nbt", nbt, "--ticks", String.valueOf(life / 2));
        half.summon();
        CompoundNBT before = saved(half.summoned);
        half.reload();
        Entity loaded = alive(half, "garvevio:" + id).get(0);
        assertEquals(before.func_74762_e("LifeTicks"), saved(loaded).func_74762_e("LifeTicks"));
        // bite_effect has no MaxRadius in either tag, so both reads still agree.
        assertEquals(before.func_74760_g("MaxRadius"), saved(loaded).func_74760_g("MaxRadius"));
        half.tick(life - 1);
        assertTrue(loaded.func_70089_S());
        half.tick(1);
        assertFalse(loaded.func_70089_S());
    }

    @Test
    void reloadedWorldCarriesOnTrapsFormAndSummon() {
        // One mob is placed 3 blocks to the side of the trap field, and no ticks run before the
        // rest of the setup.
        AbilityRun run = used("barrier_trap_field", "--mob", "3,0,0", "--ticks", "0");
        // The same player, moved away from the traps, then takes the Wara fruit's form and summon.
        run.player.func_70107_b(0.5, 64, 40.5);
        // The fruit is set straight on the capability so that use's canUnlock check passes for the
        // Wara abilities.
        DevilFruitCapability.get(run.player).setDevilFruit(new ResourceLocation("mineminenomi:wara_wara_no_mi"));
        Ability form = use(run, "wara_form");
        use(run, "wara_summon");
        run.tick(40);
        LivingEntity mob = run.mobs.get(0);
        // Three traps catch the mob at tick 1; each snaps it onto itself, and the traps next to those catch it too.
        long holding = alive(run, "garvevio:barrier_trap").stream().filter(t -> ((BarrierTrapEntity) t).isActive()).count();
        assertEquals(6, holding);

        // After the reload the mob is a new object. Every active trap's saved Target must equal
        // the new mob's UUID, so the catch survives through the UUID alone.
        run.reload();
        assertNotEquals(mob, run.mobs.get(0));
        mob = run.mobs.get(0);
        // The field has 14 traps, and this count survives the reload.
        assertEquals(14, alive(run, "garvevio:barrier_trap").size());
        assertEquals(holding, alive(run, "garvevio:barrier_trap").stream().filter(t -> ((BarrierTrapEntity) t).isActive())
                .filter(t -> saved(t).func_186857_a("Target").equals(run.mobs.get(0).func_110124_au())).count());
        // The reloaded form must still follow the player, and the summon must resolve its owner
        // back to the same player object.
        run.player.func_70107_b(6.5, 64, 40.5);
        run.tick(1);
        assertEquals(new Vector3d(6.5, 64, 40.5), alive(run, "garvevio:straw_form").get(0).func_213303_ch());
        WaraSummonEntity summon = (WaraSummonEntity) alive(run, "garvevio:wara_summon").get(0);
        assertEquals(run.player, summon.getOwner());
        assertFalse(summon.func_70097_a(ModDamageSource.causeAbilityDamage(run.player, form), 30.0F));
        // The reloaded mob must carry this effect at amplifier 10.
        assertEquals(10, mob.getEffect(Effects.field_76421_d).getAmplifier());

        // Hold (160) and arm (360) timers are the traps' own saved fields: the traps leave at the same world ticks
        // as without the reload (holds ending at 161 to 163 by capture order, the rest at 360).
        int tick = 41;
        // The clock starts at 41 (40 ticks, then one after the reload), and each step advances by
        // the difference: 119, 1, 2, 196 and 1 ticks, with expected trap counts of 14, 10, 8, 8
        // and 0.
        for (int[] expect : new int[][] {{160, 14}, {161, 10}, {163, 8}, {359, 8}, {360, 0}}) {
            run.tick(expect[0] - tick);
            tick = expect[0];
            assertEquals(expect[1], alive(run, "garvevio:barrier_trap").size(), "tick " + tick);
        }

        // A second use of the form ends it but leaves the summon in place.
        form.use(run.player);
        assertEquals(0, alive(run, "garvevio:straw_form").size());
        assertEquals(1, alive(run, "garvevio:wara_summon").size());
    }
}
