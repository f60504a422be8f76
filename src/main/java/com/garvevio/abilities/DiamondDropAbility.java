/*
 * Spawns an inverted, falling diamond spike high above the point the player aims at, then puts the
 * ability on cooldown. The use event onUse turns away non-players and uses during cooldown. On the
 * server it asks getAimPoint for a target by tracing from the eyes along the look vector for up to
 * RANGE blocks. It then places the spike RANGE blocks above that target with the player's yaw,
 * adds it to the world and plays a sound at the target.
 */
package com.garvevio.abilities;

import com.garvevio.entities.DiamondSpikeEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class DiamondDropAbility extends Ability
{
    private static final float COOLDOWN_TICKS = 20 * 30.0F;
    private static final double RANGE = 32.0D;
    private static final int SPIKE_HEIGHT = 13;

    /**
     * Registers the ability as an action in the devil fruit category, unlocked only when
     * AbilityFruitHelper reports the fruit; the tooltips read the same cooldown and range
     * constants the use code applies, so changing them updates both.
     */
    public static final AbilityCore<DiamondDropAbility> INSTANCE = new AbilityCore.Builder<>("Diamond Drop", "diamond_drop", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, DiamondDropAbility::new)
            .addDescriptionLine(new StringTextComponent("Drops an upside-down diamond spike from the sky at the aimed point."))
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS), RangeComponent.getTooltip((float) RANGE, RangeComponent.RangeType.LINE))
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/diamond_cataclysm.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.KIRA_KIRA_NO_MI))
            .setSourceElement(SourceElement.METAL)
            .build();

    public DiamondDropAbility(AbilityCore<DiamondDropAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(30.0D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Non-player users and uses during cooldown do nothing, and no new cooldown is started for
        // them.
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;

        // The spike and sound are created only on the server side, while the cooldown below starts
        // on either side.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            Vector3d target = getAimPoint(player);
            DiamondSpikeEntity spike = new DiamondSpikeEntity(world, player, this, SPIKE_HEIGHT, 0, 58, (float) RANGE);
            spike.setInverted(true);
            spike.setFalling(true);
            // RANGE doubles as the drop height: a target at y 64.2 puts the spike at y 96.2,
            // straight above it.
            spike.func_70107_b(target.field_72450_a, target.field_72448_b + RANGE, target.field_72449_c);
            // Copies the player's yaw so the spike is turned the way the player faced.
            spike.field_70177_z = player.field_70177_z;
            world.func_217376_c(spike);
            world.func_184133_a(null, new BlockPos(target), SoundEvents.field_187567_bP, SoundCategory.PLAYERS, 1.4F, 0.7F);
        }

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private Vector3d getAimPoint(PlayerEntity player)
    {
        // Traces from the eye position along the normalised look vector for RANGE blocks, stopping
        // at block collision shapes and ignoring fluids.
        Vector3d start = player.func_174824_e(1.0F);
        Vector3d look = player.func_70040_Z().func_72432_b();
        Vector3d end = start.func_178787_e(look.func_186678_a(RANGE));
        BlockRayTraceResult blockHit = player.field_70170_p.func_217299_a(new RayTraceContext(start, end, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, player));
        // On a block hit the target is the hit block's position lifted 0.2; on a miss it is the
        // ray's far end, which can be mid-air, so the spike still falls toward that point.
        if (blockHit.func_216346_c() == RayTraceResult.Type.BLOCK)
            return Vector3d.func_237492_c_(blockHit.func_216350_a()).func_72441_c(0.0D, 0.2D, 0.0D);
        return end;
    }
}
