/*
 * Lets a pero-fruit player aim at a living entity up to 24 blocks away and, on the server, cage it
 * by spawning a CandyPrisonEntity at its position, then start a 35-second cooldown. onUse relies
 * on findTarget, which sweeps an entity ray along the player's look direction and returns the
 * nearest living, non-spectator hit or null.
 */
package com.garvevio.abilities;

import com.garvevio.entities.CandyPrisonEntity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.EntityRayTraceResult;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class CandyPrisonAbility extends Ability {
    /**
     * 700 ticks is 35 seconds at 20 ticks per second, the same as setMaxCooldown(35).
     */
    private static final float COOLDOWN_TICKS = 700.0F;
    private static final double RANGE = 24.0D;
    public static final AbilityCore<CandyPrisonAbility> INSTANCE = new AbilityCore.Builder("Candy Prison", "candy_prison", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, CandyPrisonAbility::new)
            .addDescriptionLine(new StringTextComponent("Traps the aimed target in a candy cage."))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), RangeComponent.getTooltip((float) RANGE, RangeComponent.RangeType.LINE))
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/pero_bow.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.PERO_PERO_NO_MI))
            .build();

    public CandyPrisonAbility(AbilityCore<CandyPrisonAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(35.0D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) {
            return;
        }

        PlayerEntity player = (PlayerEntity)entity;
        // The lookup runs on both sides, and a miss returns before the cooldown starts, so aiming
        // at nothing costs nothing.
        LivingEntity target = findTarget(player, RANGE);
        if (target == null) {
            return;
        }

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            CandyPrisonEntity prison = new CandyPrisonEntity(player.field_70170_p, player, target, this);
            // The prison is placed at the target's feet position at the moment of use.
            prison.func_70107_b(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
            player.field_70170_p.func_217376_c(prison);
        }

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    static LivingEntity findTarget(PlayerEntity player, double range) {
        // The ray starts at the player's eyes and runs range blocks along the normalized look
        // vector; with range 24 the end point is 24 blocks ahead.
        Vector3d start = player.func_174824_e(1.0F);
        Vector3d look = player.func_70040_Z().func_72432_b();
        Vector3d end = start.func_178787_e(look.func_186678_a(range));
        // The search box is the player's box stretched along the whole ray and padded by 1.6
        // blocks, which bounds which entities the trace considers.
        AxisAlignedBB box = player.func_174813_aQ().func_216361_a(look.func_186678_a(range)).func_186662_g(1.6D);
        // Returns the entity nearest the start along the segment that passes the filter; the
        // player, dead entities and spectators are ignored.
        EntityRayTraceResult result = ProjectileHelper.func_221269_a(player.field_70170_p, player, start, end, box, target -> (target instanceof LivingEntity && target != player && target.func_70089_S() && !target.func_175149_v()));
        Entity hit = (result != null) ? result.func_216348_a() : null;
        return (hit instanceof LivingEntity) ? (LivingEntity)hit : null;
    }
}
