/*
 * Runs a two-sword action ability: once a player passes the dual-wield check, it fires a burst of
 * air cuts over the following ticks. onUse arms the shared state (the slashing flag, the tick and
 * shot counters and the locked direction) and starts the cooldown. The tick event then fires one
 * cut every SLASH_INTERVAL ticks on the server until SLASHES cuts have gone out, and then resets
 * that state. Each cut runs through fireDismantleCut, which builds a frame from the direction and
 * hands the same frame and offsets to drawCut for visuals and to damageCutTargets for hits.
 */
package com.garvevio.abilities;

import com.garvevio.entities.SlashCutEntity;

import net.MrMagicalCart.cartaddon.api.helpers.AbilityLimits;
import net.MrMagicalCart.cartaddon.init.CartValues;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class ContinuousSlashAbility extends Ability
{
    /**
     * Used both for the tooltip and for startCooldown in onUse, so the two always agree;
     * setMaxCooldown in the constructor is set on its own.
     */
    private static final float COOLDOWN_TICKS = 800.0F;
    private static final float DAMAGE = 8.0F;
    /**
     * With SLASH_INTERVAL at 2, cuts go out on ticks 1, 3, 5 … 31, so the sixteenth cut fires on
     * tick 31 and the burst resets in that same tick.
     */
    private static final int SLASHES = 16;
    private static final int SLASH_INTERVAL = 2;
    /**
     * RANGE bounds how far forward drawCut spawns cut entities and also the depth window in
     * damageCutTargets.
     */
    private static final double RANGE = 18.0D;
    /**
     * Half of SLASH_LENGTH (3.0) is the along-line tolerance in damageCutTargets, so the hit area
     * matches the length given to each SlashCutEntity.
     */
    private static final double SLASH_LENGTH = 6.0D;
    private static final double SLASH_THICKNESS = 1.15D;

    /**
     * The unlock check is hasNitoryu, and the tooltip lines are built from the same COOLDOWN_TICKS
     * and DAMAGE constants the ability uses.
     */
    public static final AbilityCore<ContinuousSlashAbility> INSTANCE =
            new AbilityCore.Builder<>(
                    "Continuous slash",
                    "continuous_slash",
                    AbilityCategory.STYLE,
                    AbilityType.ACTION,
                    ContinuousSlashAbility::new)
                    .addDescriptionLine(new StringTextComponent("Unleashes a rapid sequence of twin-sword air cuts."))
                    .addAdvancedDescriptionLine(
                            AbilityDescriptionLine.NEW_LINE,
                            CooldownComponent.getTooltip(COOLDOWN_TICKS),
                            DealDamageComponent.getTooltip(DAMAGE))
                    .setIcon(new ResourceLocation("garvevio", "textures/abilities/continuous_slash.png"))
                    .setUnlockCheck(ContinuousSlashAbility::hasNitoryu)
                    .setSourceHakiNature(SourceHakiNature.IMBUING)
                    .setSourceElement(SourceElement.AIR)
                    .setSourceType(SourceType.SLASH)
                    .build();

    /**
     * True from a successful onUse until the last cut; while it is set, onUse refuses to restart,
     * so the counters are not reset partway through a burst.
     */
    private boolean slashing;
    private int slashTicks;
    private int slashesFired;
    /**
     * Captured in onUse so all cuts of one burst share a direction; it is set to null when the
     * burst ends, and fireDismantleCut then falls back to the player's current func_70040_Z value.
     */
    private Vector3d slashDirection;

    /**
     * onTick is registered as a tick event but returns at once unless slashing is true.
     */
    public ContinuousSlashAbility(AbilityCore<ContinuousSlashAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(40.0D);
        this.addUseEvent(this::onUse);
        this.addTickEvent((entity, ability) -> this.onTick(entity, ability));
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        // A failed call here starts no cooldown, so the player can try again at once.
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown() || this.slashing)
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // When the dual-wield check fails, the player gets a message and both the state and the
        // cooldown are left untouched.
        if (!AbilityLimits.canUseNitoryu(player))
        {
            player.func_145747_a(new StringTextComponent("You must be holding a sword in both hands to use Continuous slash!"),
                    player.func_110124_au());
            return;
        }

        // Counters start at zero so that the first onTick raises slashTicks to 1 and fires the
        // first cut right away.
        this.slashing = true;
        this.slashTicks = 0;
        this.slashesFired = 0;
        this.slashDirection = player.func_70040_Z().func_72432_b();
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || !this.slashing)
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // The counter rises on both sides, but cuts, and therefore slashesFired, only advance on
        // the server.
        this.slashTicks++;

        // The remainder test with 1 fires on odd tick counts; the server checks also make sure the
        // cast to ServerWorld below holds.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld && this.slashTicks % SLASH_INTERVAL == 1)
        {
            this.fireDismantleCut((ServerWorld) player.field_70170_p, player, this.slashesFired);
            // Each cut calls func_222118_a with amount 1 on both hand stacks, so a full burst
            // makes 16 such calls per hand.
            this.damageHeldSwords(player);
            this.slashesFired++;
        }

        // Clearing all four fields here lets the next onUse start a fresh burst once the cooldown
        // allows it.
        if (this.slashesFired >= SLASHES)
        {
            this.slashing = false;
            this.slashTicks = 0;
            this.slashesFired = 0;
            this.slashDirection = null;
        }
    }

    private void fireDismantleCut(ServerWorld world, PlayerEntity player, int index)
    {
        // Falls back when slashDirection is null or its func_189985_c value is below 0.01.
        Vector3d direction = this.slashDirection != null && this.slashDirection.func_189985_c() > 0.01D ? this.slashDirection.func_72432_b() : player.func_70040_Z().func_72432_b();
        // Side uses the direction's first and third components swapped, with one negated, so its
        // dot product with direction is zero; for example, direction (0, 0, 1) gives side (-1, 0,
        // 0).
        Vector3d side = new Vector3d(-direction.field_72449_c, 0.0D, direction.field_72450_a);
        // For a direction pointing nearly straight up or down, side comes out close to zero, so a
        // fixed axis stands in.
        if (side.func_189985_c() < 0.01D)
            side = new Vector3d(1.0D, 0.0D, 0.0D);
        side = side.func_72432_b();
        // side, up and direction together form the frame in which each cut's tilt and offsets are
        // measured.
        Vector3d up = side.func_72431_c(direction).func_72432_b();

        // Each cut gets its own tilt and offset so the sequence spreads across the view
        double angle = (index % 4) * Math.PI / 4.0D + (index % 2 == 0 ? 0.35D : -0.35D);
        // The tilt mixes side and up by angle; index 0 gives 0.35 rad (about 20°), index 1 gives
        // π/4 − 0.35, and index 3 gives 3π/4 − 0.35.
        Vector3d line = side.func_186678_a(Math.cos(angle)).func_178787_e(up.func_186678_a(Math.sin(angle))).func_72432_b();
        // index % 5 runs 0..4, giving side offsets of -1.1, -0.55, 0, 0.55 and 1.1.
        double sideOffset = ((index % 5) - 2) * 0.55D;
        // Integer division over indices 0..15 gives 0..3, so the up offset steps through -0.42, 0,
        // 0.42 and 0.84; index 7 sits at (0, 0) and index 15 at (-1.1, 0.84).
        double upOffset = ((index / 5) - 1) * 0.42D;

        // Both calls get the same frame and offsets, which keeps the damage area on the drawn
        // cuts.
        this.drawCut(world, player, direction, side, up, line, sideOffset, upOffset);
        this.damageCutTargets(world, player, direction, side, up, line, sideOffset, upOffset);
        // Pitch varies between 1.25 and 1.5 from random.nextFloat().
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.9F, 1.25F + (this.random.nextFloat() * 0.25F));
    }

    private void drawCut(ServerWorld world, PlayerEntity player, Vector3d direction, Vector3d side, Vector3d up, Vector3d line, double sideOffset, double upOffset)
    {
        Vector3d eye = player.func_174824_e(1.0F);
        float yaw = directionToYaw(direction);
        float pitch = directionToPitch(direction);
        // The roll recovers the tilt angle from line's components along up and side, in degrees;
        // index 0 gives about 20.05°.
        float roll = (float) (Math.atan2(dot(line, up), dot(line, side)) * 180.0D / Math.PI);

        // Forward takes the values 2, 5, 8, 11, 14 and 17, so each cut spawns six entities and a
        // full burst spawns 96.
        for (double forward = 2.0D; forward <= RANGE; forward += 3.0D)
        {
            Vector3d center = eye.func_178787_e(direction.func_186678_a(forward))
                    .func_178787_e(side.func_186678_a(sideOffset))
                    .func_178787_e(up.func_186678_a(upOffset));
            SlashCutEntity cut = new SlashCutEntity(world, 7, (float) SLASH_LENGTH, 0.58F, roll);
            cut.func_70107_b(center.field_72450_a, center.field_72448_b, center.field_72449_c);
            cut.field_70177_z = yaw;
            cut.field_70125_A = pitch;
            world.func_217376_c(cut);
        }
    }

    private void damageCutTargets(ServerWorld world, PlayerEntity player, Vector3d direction, Vector3d side, Vector3d up, Vector3d line, double sideOffset, double upOffset)
    {
        Vector3d eye = player.func_174824_e(1.0F);
        // A coarse prefilter: the player's box is stretched by direction times RANGE and then by
        // 8; the exact line test below decides the hits.
        AxisAlignedBB box = player.func_174813_aQ()
                .func_72321_a(direction.field_72450_a * RANGE, direction.field_72448_b * RANGE, direction.field_72449_c * RANGE)
                .func_186662_g(8.0D);

        // The predicate leaves out the player, so a cut never hits its own user.
        for (LivingEntity target : world.func_175647_a(LivingEntity.class, box, candidate -> candidate != player && candidate.func_70089_S() && !candidate.func_175149_v()))
        {
            // The test point is the target's position raised by half its func_213302_cg value.
            Vector3d targetPos = target.func_213303_ch().func_72441_c(0.0D, target.func_213302_cg() * 0.5D, 0.0D);
            Vector3d rel = targetPos.func_178788_d(eye);
            // forward is the target's depth along direction; targets shallower than 1 or deeper
            // than 18 are skipped.
            double forward = dot(rel, direction);
            if (forward < 1.0D || forward > RANGE)
                continue;

            // Distance from the target to the cut line at the target's depth
            Vector3d planeCenter = eye.func_178787_e(direction.func_186678_a(forward)).func_178787_e(side.func_186678_a(sideOffset)).func_178787_e(up.func_186678_a(upOffset));
            Vector3d fromLineCenter = targetPos.func_178788_d(planeCenter);
            double alongLine = dot(fromLineCenter, line);
            // The allowed reach along the line is 3.0 plus the target's full func_213311_cf value.
            if (Math.abs(alongLine) > (SLASH_LENGTH * 0.5D) + target.func_213311_cf())
                continue;

            Vector3d nearest = line.func_186678_a(alongLine);
            // Squared distance avoids a square root; with a func_213311_cf value of 0.6, reach is
            // 1.15 + 0.3 = 1.45, which is compared as 2.1025.
            double distanceSq = fromLineCenter.func_178788_d(nearest).func_189985_c();
            double reach = SLASH_THICKNESS + target.func_213311_cf() * 0.5D;
            // Each cut deals damage at most once per target, but one target can be caught by
            // several cuts of a burst.
            if (distanceSq <= reach * reach)
                target.func_70097_a(ModDamageSource.causeAbilityDamage(player, this), DAMAGE);
        }
    }

    private void damageHeldSwords(PlayerEntity player)
    {
        ItemStack main = player.func_184614_ca();
        ItemStack off = player.func_184592_cb();
        main.func_222118_a(1, player, user -> user.func_213361_c(EquipmentSlotType.MAINHAND));
        off.func_222118_a(1, player, user -> user.func_213361_c(EquipmentSlotType.OFFHAND));
    }

    /**
     * The unlock check requires the entity's fighting style to equal CartValues.NITORYU.
     */
    private static boolean hasNitoryu(LivingEntity user)
    {
        ResourceLocation style = EntityStatsCapability.get(user).getFightingStyle();
        return CartValues.NITORYU.equals(style);
    }

    private static double dot(Vector3d a, Vector3d b)
    {
        return a.field_72450_a * b.field_72450_a + a.field_72448_b * b.field_72448_b + a.field_72449_c * b.field_72449_c;
    }

    private static float directionToYaw(Vector3d direction)
    {
        // atan2 of the first component over the third, in degrees: (0, 0, 1) gives 0 and (1, 0, 0)
        // gives 90.
        return (float) (Math.atan2(direction.field_72450_a, direction.field_72449_c) * 180.0D / Math.PI);
    }

    private static float directionToPitch(Vector3d direction)
    {
        // Pitch is atan2 of the middle component over the horizontal length, so (0, 1, 0) gives 90
        // and any level vector gives 0.
        double horizontal = Math.sqrt(direction.field_72450_a * direction.field_72450_a + direction.field_72449_c * direction.field_72449_c);
        return (float) (Math.atan2(direction.field_72448_b, horizontal) * 180.0D / Math.PI);
    }
}
