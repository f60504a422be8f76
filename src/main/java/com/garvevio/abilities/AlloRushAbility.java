/*
 * Makes a player rush forward for a fixed number of ticks, striking living entities that come
 * close. Use starts the rush and the cooldown. Each later tick counts the rush down and ages the
 * per-target hit timers. It then pushes the player horizontally along their look direction and, on
 * the server, damages nearby targets whose timer has run out. The rush counter and the timer map
 * are the state these steps share, and the map is emptied when a rush starts and again when it
 * ends.
 */
package com.garvevio.abilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class AlloRushAbility extends Ability
{
    private static final int RUSH_DURATION_TICKS = 160;
    private static final float COOLDOWN_TICKS = 600.0F;
    private static final double RUSH_SPEED = 1.05D;
    private static final float DAMAGE = 5.0F;
    /**
     * A struck target gets a timer of 10. Timers age before attacks in each tick, so the entry is
     * removed on its tenth decrement and the target can be hit again in that same tick, once every
     * 10 ticks.
     */
    private static final int HIT_INTERVAL_TICKS = 10;

    public static final AbilityCore<AlloRushAbility> INSTANCE = new AbilityCore.Builder("Allo Rush", "allo_rush", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, AlloRushAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/allo_rush.png"))
            .setSourceType(SourceType.FIST)
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .build();

    // Entity id -> ticks until that entity can be hit again
    private final Map<Integer, Integer> hitCooldowns = new HashMap<>();
    /**
     * Ticks left in the current rush; zero or below means no rush is running and onTick does
     * nothing.
     */
    private int rushTicks;

    public AlloRushAbility(AbilityCore<AlloRushAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(30.0D);
        this.addUseEvent(this::onUse);
        this.addTickEvent(this::onTick);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Non-players and uses during the cooldown are ignored, so a running rush cannot be
        // restarted until the cooldown ends.
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) return;

        this.rushTicks = RUSH_DURATION_TICKS;
        // Clearing the timers lets targets struck during an earlier rush be hit at once.
        this.hitCooldowns.clear();
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.rushTicks <= 0) return;

        PlayerEntity player = (PlayerEntity) entity;
        // The counter drops before the work, so the last active tick still pushes and attacks and
        // then clears the timers below.
        this.rushTicks--;
        this.tickHitCooldowns();
        this.pushForward(player);
        this.attackNearbyTargets(player);

        if (this.rushTicks <= 0)
        {
            this.hitCooldowns.clear();
        }
    }

    /**
     * Sets the player's horizontal velocity to RUSH_SPEED along the look direction and keeps their
     * current vertical velocity.
     */
    private void pushForward(PlayerEntity player)
    {
        Vector3d look = player.func_70040_Z();
        Vector3d forward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking nearly straight up or down leaves a horizontal length below 0.1 (squared length
        // below 0.01), and in that case no push is applied.
        if (forward.func_189985_c() < 0.01D) return;

        // Normalising before scaling gives the same 1.05 horizontal speed at any pitch.
        Vector3d motion = forward.func_72432_b().func_186678_a(RUSH_SPEED);
        AbilityHelper.setDeltaMovement(player, motion.field_72450_a, player.func_213322_ci().field_72448_b, motion.field_72449_c);
        player.field_70133_I = true;
    }

    private void attackNearbyTargets(PlayerEntity player)
    {
        // Damage runs only on the logical server; client ticks still push the player.
        if (player.field_70170_p.field_72995_K) return;

        // Candidates are living entities in the player's box grown by 1.25 blocks on each side,
        // excluding the player, dead entities and spectators.
        for (LivingEntity target : player.field_70170_p.func_175647_a(LivingEntity.class, player.func_174813_aQ().func_186662_g(1.25D), candidate ->
                candidate != player && candidate.func_70089_S() && !candidate.func_175149_v()))
        {
            int targetId = target.func_145782_y();
            // An entity still holding a timer is skipped, so no target takes more than one hit per
            // 10 ticks.
            if (this.hitCooldowns.containsKey(targetId)) continue;

            target.func_70097_a(ModDamageSource.causeAbilityDamage(player, this), DAMAGE);
            player.func_184609_a(Hand.MAIN_HAND);
            this.hitCooldowns.put(targetId, HIT_INTERVAL_TICKS);
        }
    }

    /**
     * Counts every timer down by one and drops entries that reach zero, using the iterator so
     * entries can be removed during the walk.
     */
    private void tickHitCooldowns()
    {
        Iterator<Map.Entry<Integer, Integer>> iterator = this.hitCooldowns.entrySet().iterator();
        while (iterator.hasNext())
        {
            Map.Entry<Integer, Integer> entry = iterator.next();
            int ticks = entry.getValue() - 1;
            if (ticks <= 0)
            {
                iterator.remove();
            }
            else
            {
                entry.setValue(ticks);
            }
        }
    }
}
