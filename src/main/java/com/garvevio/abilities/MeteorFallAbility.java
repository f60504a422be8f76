/*
 * Drops a GravityMeteorEntity onto the point the player is aiming at. Use casts a 42-block ray
 * against block collision shapes, takes the hit block or the ray's end, and spawns the meteor 24
 * blocks above that point with a downward motion, then starts a 1500-tick cooldown.
 */
package com.garvevio.abilities;

import com.garvevio.entities.GravityMeteorEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;

public class MeteorFallAbility extends Ability {

    /**
     * 75 * 20 = 1500, shared by the tooltip and startCooldown.
     */
    private static final float COOLDOWN_TICKS = 75.0F * 20.0F;
    /**
     * Length of the aim ray in blocks.
     */
    private static final double RANGE = 42.0D;

    public static final AbilityCore<MeteorFallAbility> INSTANCE = new AbilityCore.Builder<MeteorFallAbility>(
            "Meteor Fall", AbilityCategory.DEVIL_FRUITS, MeteorFallAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/meteor_fall.png"))
            .addDescriptionLine("Pulls a meteor down from the sky where the user is aiming.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .build();

    public MeteorFallAbility(AbilityCore<MeteorFallAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(75.0D);

        addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            Vector3d target = this.getAimPosition(player);
            GravityMeteorEntity meteor = new GravityMeteorEntity(player.field_70170_p, player, this);
            // Spawns 24 blocks above the target; looking straight up with nothing in the way puts
            // the target 42 above the eye and the meteor 66 above it.
            meteor.func_70107_b(target.field_72450_a, target.field_72448_b + 24.0D, target.field_72449_c);
            // Starting motion is (0, -1.1, 0), straight down.
            meteor.func_213293_j(0.0D, -1.1D, 0.0D);
            player.field_70170_p.func_217376_c(meteor);

            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_206941_N,
                    SoundCategory.PLAYERS, 1.2F, 0.45F);
        }

        // Outside the server branch, so the cooldown starts on either side.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private Vector3d getAimPosition(PlayerEntity player) {
        // The ray starts at func_174824_e(1.0F) and runs 42 blocks along the normalized look
        // vector.
        Vector3d start = player.func_174824_e(1.0F);
        Vector3d end = start.func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(RANGE));
        // BlockMode.COLLIDER tests block collision shapes and FluidMode.NONE lets the ray pass
        // through fluids, so aiming at water targets the block beneath it when that is within
        // range.
        BlockRayTraceResult result = player.field_70170_p.func_217299_a(new RayTraceContext(start, end,
                RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, player));
        // On a miss the ray's far end is used, which may be in open air.
        if (result.func_216346_c() == RayTraceResult.Type.MISS) {
            return end;
        }

        // On a hit the block position from func_216350_a is turned into a Vector3d by
        // func_237489_a_.
        return Vector3d.func_237489_a_(result.func_216350_a());
    }
}
