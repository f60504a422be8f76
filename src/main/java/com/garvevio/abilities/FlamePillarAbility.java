/*
 * Runs the Flame Pillar ability, which places a row of fire pillars along the caster's horizontal
 * facing once a charge finishes. Using the ability only starts the charge. When the charge ends,
 * the charge fraction sets how many pillars appear. Each pillar is placed at a spot ahead and to
 * one side of the caster, snapped to ground level, then drawn with particles and used as the base
 * of a damage box. The cooldown starts after this work and blocks any new charge until it ends.
 */
package com.garvevio.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.particles.effects.mera.HibashiraParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class FlamePillarAbility extends Ability {
    /**
     * Charge length in ticks, used both to start the charge and to build the tooltip line.
     */
    private static final float MAX_CHARGE_TICKS = 60f;

    private static final float COOLDOWN_TICKS = 600f;

    /**
     * Pillar count runs from this minimum at zero charge up to MAX_PILLARS at full charge.
     */
    private static final int MIN_PILLARS = 4;

    private static final int MAX_PILLARS = 10;

    private static final double PILLAR_HEIGHT = 20d;

    private static final double PILLAR_RADIUS = 2.4d;

    private static final float DAMAGE = 15f;

    public static final AbilityCore<FlamePillarAbility> INSTANCE = new AbilityCore.Builder<>("Flame Pillar",
            AbilityCategory.DEVIL_FRUITS, FlamePillarAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/flame_pillar.png"))
            .addDescriptionLine("Summons a line of flame pillars in the direction the user is looking.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .addAdvancedDescriptionLine(ChargeComponent.getTooltip(MAX_CHARGE_TICKS))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.MERA_MERA_NO_MI))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.FIRE)
            .build();

    /**
     * The end event of this component drives all the work: no pillar appears until the charge
     * finishes.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);

    public FlamePillarAbility(AbilityCore<FlamePillarAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(30d);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // While cooling down a use does nothing, so a new charge cannot start until the cooldown
        // ends.
        if (this.cooldownComponent.isOnCooldown()) {
            return;
        }
        this.chargeComponent.startCharging(entity, MAX_CHARGE_TICKS);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        // A non-player charger returns here before the cooldown is started, so it gets no pillars
        // and no cooldown.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity) entity;
        int pillarCount = this.getPillarCount();
        // Pillars and sound are made only inside this branch, but the cooldown below starts on
        // both sides so their states stay alike.
        if (!player.field_70170_p.field_72995_K) {
            this.spawnPillars(player, pillarCount);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187616_bj,
                    SoundCategory.PLAYERS, 1.4f, 0.8f);
        }
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);
    }

    private int getPillarCount() {
        // The charge fraction is clamped to 0..1, so a bad reading can never give fewer than 4 or
        // more than 10 pillars.
        float chargePercent = Math.max(0f, Math.min(1f, this.chargeComponent.getChargePercentage()));
        // The extra pillars are the fraction of the 6-pillar spread, rounded: a half charge gives
        // 4 + round(0.5 * 6) = 7 pillars, and a full charge gives 10.
        return MIN_PILLARS + Math.round(chargePercent * (MAX_PILLARS - MIN_PILLARS));
    }

    private void spawnPillars(PlayerEntity player, int pillarCount) {
        Vector3d look = player.func_70040_Z();
        Vector3d forward = new Vector3d(look.field_72450_a, 0d, look.field_72449_c);
        // If the look has almost no horizontal part (squared length under 0.01, as when looking
        // nearly straight up or down), the direction is rebuilt with zero pitch so the row still
        // runs along the ground.
        if (forward.func_189985_c() < 0.01d) {
            forward = Vector3d.func_189986_a(0f, player.field_70177_z);
            forward = new Vector3d(forward.field_72450_a, 0d, forward.field_72449_c);
        }
        forward = forward.func_72432_b();
        // Turning forward by 90 degrees in the horizontal plane, as (-z, 0, x), gives the unit
        // sideways axis for the zigzag.
        Vector3d side = new Vector3d(-forward.field_72449_c, 0d, forward.field_72450_a);

        for (int i = 0; i < pillarCount; i++) {
            // Pillars step 3.8 blocks apart starting 5 blocks out, so the tenth pillar (i = 9)
            // sits 5 + 9 * 3.8 = 39.2 blocks ahead.
            double distance = 5d + i * 3.8d;
            // Even pillars go to one side and odd pillars to the other, and the size grows with i
            // % 3: i = 0 gives +0.8, i = 1 gives -1.25, i = 2 gives +1.7, and i = 3 gives -0.8
            // again.
            double sideOffset = (i % 2 == 0 ? 1d : -1d) * (0.8d + (i % 3) * 0.45d);
            Vector3d center = player.func_213303_ch()
                    .func_178787_e(forward.func_186678_a(distance))
                    .func_178787_e(side.func_186678_a(sideOffset));
            // Each pillar's base is found on its own, so pillars follow uneven ground and each one
            // draws and damages from its own height.
            BlockPos base = this.findPillarBase(player.field_70170_p, center);
            this.spawnPillarVisual(player, base);
            this.damagePillarTargets(player, base);
        }
    }

    // Drops down onto the ground or climbs out of solid blocks, up to 8 blocks each way
    private BlockPos findPillarBase(World world, Vector3d center) {
        BlockPos pos = new BlockPos(center.field_72450_a, center.field_72448_b, center.field_72449_c);
        // The drop runs first and stops above y = 1; the climb then undoes any move into a solid
        // block, so a point that starts in air rests on the first solid block below it.
        for (int i = 0; i < 8 && pos.func_177956_o() > 1 && world.func_175623_d(pos.func_177977_b()); i++) {
            pos = pos.func_177977_b();
        }
        // The climb stops two blocks below the world height bound, so the box above the base never
        // starts past the top.
        for (int i = 0; i < 8 && pos.func_177956_o() < world.func_217301_I() - 2 && !world.func_175623_d(pos); i++) {
            pos = pos.func_177984_a();
        }
        return pos;
    }

    private void spawnPillarVisual(PlayerEntity player, BlockPos base) {
        WyHelper.spawnParticleEffect(ModParticleEffects.HIBASHIRA.get(), player, base.func_177958_n() + 0.5d,
                base.func_177956_o(), base.func_177952_p() + 0.5d, HibashiraParticleEffect.NO_DETAILS);
        // (random - 0.5) * 2.4 spreads flames only ±1.2 blocks around the block center, while the
        // damage box reaches ±2.4. This runs on the server, so each flame is sent to the players;
        // a count of 0 sends the 0.08 upward speed as the flame's motion.
        for (int i = 0; i < 8; i++) {
            ((ServerWorld) player.field_70170_p).func_195598_a(ParticleTypes.field_197631_x,
                    base.func_177958_n() + 0.5d + (this.random.nextDouble() - 0.5d) * PILLAR_RADIUS,
                    base.func_177956_o() + this.random.nextDouble() * PILLAR_HEIGHT,
                    base.func_177952_p() + 0.5d + (this.random.nextDouble() - 0.5d) * PILLAR_RADIUS,
                    0, 0d, 0.08d, 0d, 1d);
        }
    }

    private void damagePillarTargets(PlayerEntity player, BlockPos base) {
        // The box is 4.8 blocks wide on x and z, centred on the base block's centre, and runs 20
        // blocks up from the base's y.
        AxisAlignedBB box = new AxisAlignedBB(
                base.func_177958_n() + 0.5d - PILLAR_RADIUS,
                base.func_177956_o(),
                base.func_177952_p() + 0.5d - PILLAR_RADIUS,
                base.func_177958_n() + 0.5d + PILLAR_RADIUS,
                base.func_177956_o() + PILLAR_HEIGHT,
                base.func_177952_p() + 0.5d + PILLAR_RADIUS);
        // The filter leaves out the caster and any candidate that fails the two state checks on
        // itself.
        for (LivingEntity target : player.field_70170_p.func_175647_a(LivingEntity.class, box,
                candidate -> candidate != player && candidate.func_70089_S() && !candidate.func_175149_v())) {
            // An entity standing where two overlapping boxes meet is hit once by each pillar in
            // the same charge end.
            target.func_70097_a(ModDamageSource.causeAbilityDamage(player, this), DAMAGE);
            target.func_70015_d(4);
        }
    }
}
