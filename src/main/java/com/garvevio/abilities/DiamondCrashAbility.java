/*
 * Runs a leap-and-slam ability. onUse launches the player upward, starts the cooldown and arms a
 * landing watch through airborneTicks and waitingLanding. onTick spends a short grace period, then
 * waits for func_233570_aj_ to turn true and, on the server, calls impact once. impact damages and
 * lifts nearby living entities and rings the landing point with SPIKES crystal spikes, each placed
 * where findGround finds a surface.
 */
package com.garvevio.abilities;

import com.garvevio.entities.DiamondSpikeEntity;

import net.minecraft.block.BlockState;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class DiamondCrashAbility extends Ability
{
    /**
     * 640 ticks is 32 seconds at 20 ticks per second.
     */
    private static final float COOLDOWN_TICKS = 640.0F;
    private static final float IMPACT_DAMAGE = 12.0F;
    private static final float SPIKE_DAMAGE = 18.0F;
    /**
     * The spikes are spread evenly around the landing point, 30° apart.
     */
    private static final int SPIKES = 12;

    public static final AbilityCore<DiamondCrashAbility> INSTANCE =
            new AbilityCore.Builder<>(
                    "Diamond Crash",
                    "diamond_crash",
                    AbilityCategory.DEVIL_FRUITS,
                    AbilityType.ACTION,
                    DiamondCrashAbility::new)
                    .addDescriptionLine(new StringTextComponent("Leaps up and crashes down, raising Kira Kira crystal spikes around the landing point."))
                    .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
                    .setIcon(new ResourceLocation("garvevio", "textures/abilities/diamond_cataclysm.png"))
                    .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.KIRA_KIRA_NO_MI))
                    .setSourceElement(SourceElement.METAL)
                    .build();

    private int airborneTicks;
    private boolean waitingLanding;

    public DiamondCrashAbility(AbilityCore<DiamondCrashAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(32.0D);
        this.addUseEvent(this::onUse);
        this.addTickEvent((entity, ability) -> this.onTick(entity, ability));
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        // Nothing here checks waitingLanding; only the cooldown started below blocks a second
        // leap.
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // Adds 1.15 to the current vertical velocity instead of replacing it.
        AbilityHelper.setDeltaMovement(player, player.func_213322_ci().func_72441_c(0.0D, 1.15D, 0.0D));
        player.field_70133_I = true;
        // Grace period: for eight ticks the landing check does not run, so standing on the ground
        // at launch is not taken as a landing.
        this.airborneTicks = 8;
        this.waitingLanding = true;
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187698_i, SoundCategory.PLAYERS, 1.2F, 0.8F);
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || !this.waitingLanding)
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // Give the jump a few ticks to leave the ground before checking for landing
        if (this.airborneTicks > 0)
        {
            this.airborneTicks--;
            return;
        }

        // waitingLanding is cleared on both sides, but only the server runs impact, so the slam
        // fires once per leap.
        if (player.func_233570_aj_())
        {
            this.waitingLanding = false;
            if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
                this.impact((ServerWorld) player.field_70170_p, player);
        }
    }

    private void impact(ServerWorld world, PlayerEntity player)
    {
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 1.6F, 0.55F);
        world.func_195598_a(ParticleTypes.field_197624_q, player.func_226277_ct_(), player.func_226278_cu_() + 0.4D, player.func_226281_cx_(), 40, 2.4D, 0.4D, 2.4D, 0.08D);

        // Every living entity in this area except the player takes IMPACT_DAMAGE and gets an extra
        // 0.45 added to its vertical velocity.
        AxisAlignedBB box = player.func_174813_aQ().func_72314_b(4.0D, 1.5D, 4.0D);
        for (LivingEntity target : world.func_175647_a(LivingEntity.class, box, candidate -> candidate != player && candidate.func_70089_S() && !candidate.func_175149_v()))
        {
            target.func_70097_a(ModDamageSource.causeAbilityDamage(player, this), IMPACT_DAMAGE);
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.45D, 0.0D));
            target.field_70133_I = true;
        }

        for (int i = 0; i < SPIKES; i++)
        {
            // i × 2π / 12 puts spike i at i × 30°, for example i = 3 at 90°.
            double angle = i * Math.PI * 2.0D / SPIKES;
            // i % 3 cycles the radius through 2.0, 3.15 and 4.3, giving three staggered rings.
            double radius = 2.0D + (i % 3) * 1.15D;
            BlockPos base = this.findGround(world, new BlockPos(player.func_226277_ct_() + Math.cos(angle) * radius, player.func_226278_cu_(), player.func_226281_cx_() + Math.sin(angle) * radius));
            if (base != null)
            {
                // Height 3 + i % 3 (3, 4 or 5) goes with the radius, so outer spikes are taller;
                // the fourth argument cycles 0 to 3.
                DiamondSpikeEntity spike = new DiamondSpikeEntity(world, player, this, 3 + (i % 3), i % 4, 42, SPIKE_DAMAGE);
                spike.func_70107_b(base.func_177958_n() + 0.5D, base.func_177956_o(), base.func_177952_p() + 0.5D);
                // Yaw matches the placement angle in degrees, so each spike faces outward from the
                // landing point.
                spike.field_70177_z = (float) Math.toDegrees(angle);
                world.func_217376_c(spike);
            }
        }
    }

    private BlockPos findGround(ServerWorld world, BlockPos center)
    {
        // Scans ten levels from 3 above to 6 below the given Y, top down, so the highest fitting
        // surface wins.
        for (int y = center.func_177956_o() + 3; y >= center.func_177956_o() - 6; y--)
        {
            BlockPos ground = new BlockPos(center.func_177958_n(), y, center.func_177952_p());
            BlockState state = world.func_180495_p(ground);
            // Stricter than DiamondCataclysmAbility's base search: the block above must pass
            // func_175623_d, with no fallback to a material test.
            if (!state.func_196952_d(world, ground).func_197766_b() && world.func_175623_d(ground.func_177984_a()))
                return ground.func_177984_a();
        }

        // With no surface in range, that spike slot stays empty.
        return null;
    }
}
