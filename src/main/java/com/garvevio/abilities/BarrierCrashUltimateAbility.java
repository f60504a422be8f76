/*
 * Lets a player who holds the Bari fruit drop a barrier entity from above the point they are
 * looking at. On use, on the server, the aim point comes from a block ray trace of up to 34 blocks
 * along the look direction. The crash entity is then spawned 28 blocks above that point and a
 * sound plays. The cooldown starts afterwards on whichever side ran the use. Unlocking goes
 * through AbilityFruitHelper.
 */
package com.garvevio.abilities;

import com.garvevio.entities.BarrierCrashEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class BarrierCrashUltimateAbility extends Ability
{
    /**
     * 85 seconds at 20 ticks per second, which is 1700 ticks.
     */
    private static final float COOLDOWN_TICKS = 20.0F * (60.0F + 25.0F);

    public static final AbilityCore<BarrierCrashUltimateAbility> INSTANCE = new AbilityCore.Builder("Barrier Crash", "barrier_crash_ultimate", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, BarrierCrashUltimateAbility::new)
            .addDescriptionLine(new StringTextComponent("Drops a giant barrier from the sky."))
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setIcon(new ResourceLocation("mineminenomi", "textures/items/bari_bari_no_mi.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.BARI_BARI_NO_MI))
            .build();

    public BarrierCrashUltimateAbility(AbilityCore<BarrierCrashUltimateAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(85.0D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) return;

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            Vector3d target = getAimPoint(player);

            // The entity receives the world, the caster and this ability instance.
            BarrierCrashEntity crash = new BarrierCrashEntity(player.field_70170_p, player, this);
            // Only the height is raised, so the barrier starts 28 blocks straight above the aim
            // point.
            crash.func_70107_b(target.field_72450_a, target.field_72448_b + 28.0D, target.field_72449_c);
            player.field_70170_p.func_217376_c(crash);

            // The null player argument plays the sound for every nearby listener, caster included.
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187567_bP, SoundCategory.PLAYERS, 1.6F, 0.65F);
        }

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private static Vector3d getAimPoint(PlayerEntity player)
    {
        // The ray starts at the eye position with a partial tick of 1.0 and ends 34 blocks along
        // the normalised look vector.
        Vector3d start = player.func_174824_e(1.0F);
        Vector3d end = start.func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(34.0D));
        // Block collision shapes stop the ray, fluids are ignored, and the player is passed as the
        // context entity.
        BlockRayTraceResult hit = player.field_70170_p.func_217299_a(new RayTraceContext(start, end, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, player));

        // A block hit is turned into a vector from the hit block's position; any miss uses the ray
        // end, so aiming at open sky targets a point 34 blocks away.
        return hit.func_216346_c() == RayTraceResult.Type.BLOCK ? Vector3d.func_237492_c_(hit.func_216350_a()) : end;
    }
}
