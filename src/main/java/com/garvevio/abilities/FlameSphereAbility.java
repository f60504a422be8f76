/*
 * Runs the Flame Sphere ability: one use, with no charge, places a burning sphere entity where the
 * player aims. A block ray trace of up to 32 blocks from the eye picks the spot. If the ray hits a
 * block, the sphere goes one block above it; if not, it goes at the far end of the ray. The sphere
 * entity gets its own lifetime and damage values. The cooldown then blocks further uses.
 */
package com.garvevio.abilities;

import com.garvevio.entities.FlameSphereEntity;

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
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class FlameSphereAbility extends Ability {
    /**
     * Lifetime in ticks handed to the sphere entity, which counts it down on its own.
     */
    private static final int DURATION_TICKS = 600;

    private static final float COOLDOWN_TICKS = 1200.0F;

    private static final double RANGE = 32.0D;

    private static final double SPHERE_RADIUS = 8.0D;

    private static final float DAMAGE = 8.0F;

    public static final AbilityCore<FlameSphereAbility> INSTANCE = new AbilityCore.Builder<>("Flame Sphere",
            AbilityCategory.DEVIL_FRUITS, FlameSphereAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/flame_sphere.png"))
            .addDescriptionLine("Creates a burning sphere where the user is aiming.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.MERA_MERA_NO_MI))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    public FlameSphereAbility(AbilityCore<FlameSphereAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(60D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Non-players return before the cooldown check, so they neither spawn a sphere nor start a
        // cooldown.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        if (this.cooldownComponent.isOnCooldown())
            return;

        // The aim is traced on both sides, but only the branch below uses it.
        Vector3d sphereCenter = this.getAimPosition(player);

        // Spawning and both sounds happen only in this server-world branch; the cooldown after it
        // starts on both sides.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            FlameSphereEntity sphere = new FlameSphereEntity(player.field_70170_p, player, this, DURATION_TICKS, DAMAGE);
            sphere.func_70107_b(sphereCenter.field_72450_a, sphereCenter.field_72448_b, sphereCenter.field_72449_c);
            player.field_70170_p.func_217376_c(sphere);
            // One sound plays at the caster and a second at the sphere's spot, so both places hear
            // the cast.
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187616_bj,
                    SoundCategory.PLAYERS, 1.6F, 0.7F);
            player.field_70170_p.func_184148_a(null, sphereCenter.field_72450_a, sphereCenter.field_72448_b, sphereCenter.field_72449_c,
                    SoundEvents.field_187643_bs, SoundCategory.PLAYERS, 1.4F, 0.8F);
        }

        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }

    private Vector3d getAimPosition(PlayerEntity player) {
        Vector3d start = player.func_174824_e(1.0F);
        Vector3d end = start.func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(RANGE));
        // The trace uses collision shapes and skips fluids, so aiming over water lands on the bed
        // below or goes the full 32 blocks.
        BlockRayTraceResult result = player.field_70170_p.func_217299_a(new RayTraceContext(start, end,
                RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, player));

        if (result.func_216346_c() == RayTraceResult.Type.MISS) {
            // A miss puts the sphere in open air exactly 32 blocks along the normalized look.
            return end;
        }
        // On a hit, the hit block's position vector is raised by one block on y, which places the
        // sphere on top of the struck block.
        return Vector3d.func_237489_a_(result.func_216350_a()).func_72441_c(0.0D, 1.0D, 0.0D);
    }
}
