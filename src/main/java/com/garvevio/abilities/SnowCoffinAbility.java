/*
 * Defines the Snow Coffin action for Yuki Yuki no Mi users. onUse aims along the player's view and
 * picks a living target through findTarget and isValidTarget. On the server it then spawns a
 * SnowCoffinEntity on that target, carrying the duration and per-tick damage, and plays two
 * sounds. The class keeps no state beyond its constants, and cooldown is read and started through
 * the inherited cooldownComponent. A use that finds no target returns before the cooldown starts.
 */
package com.garvevio.abilities;

import com.garvevio.entities.SnowCoffinEntity;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileHelper;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class SnowCoffinAbility extends Ability {
    /**
     * COOLDOWN_TICKS feeds both the tooltip and startCooldown; 700 divided by 20 gives the 35.0
     * passed to setMaxCooldown in the constructor.
     */
    private static final float COOLDOWN_TICKS = 700.0f;
    private static final float DAMAGE_PER_TICK = 2.0f;
    /**
     * RANGE sets the trace length in findTarget and the tooltip value; the float cast is only
     * needed for the tooltip.
     */
    private static final double RANGE = 24.0;
    /**
     * DURATION_TICKS and DAMAGE_PER_TICK are only handed on to SnowCoffinEntity here; this class
     * deals no damage itself.
     */
    private static final int DURATION_TICKS = 100;

    public static final AbilityCore<SnowCoffinAbility> INSTANCE = new AbilityCore.Builder<>(
            "Snow Coffin",
            "snow_coffin",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.ACTION,
            SnowCoffinAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/snow_coffin.png"))
            .addDescriptionLine("Traps the aimed target inside a coffin of snow and freezes them over time.")
            .addAdvancedDescriptionLine(
                    CooldownComponent.getTooltip(COOLDOWN_TICKS),
                    RangeComponent.getTooltip((float) RANGE, RangeComponent.RangeType.LINE),
                    DealDamageComponent.getTooltip(DAMAGE_PER_TICK))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.YUKI_YUKI_NO_MI))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.PHYSICAL)
            .setSourceElement(SourceElement.ICE)
            .build();

    public SnowCoffinAbility(AbilityCore<SnowCoffinAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(35.0);
        // Registers onUse as the handler run when the ability is used.
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Non-player users and uses during cooldown are ignored before any targeting work is done.
        if (!(entity instanceof PlayerEntity) || cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        LivingEntity target = findTarget(player);
        // A miss returns here, before startCooldown, so aiming at nothing costs no cooldown.
        if (target == null)
            return;

        // Spawning and sounds run only when field_72995_K is false and the world is a ServerWorld;
        // the cooldown below still starts on either side.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            SnowCoffinEntity coffin = new SnowCoffinEntity(world, player, target, this, DURATION_TICKS,
                    DAMAGE_PER_TICK);
            // The coffin is placed at the target's coordinates, not at the caster.
            coffin.func_70107_b(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
            world.func_217376_c(coffin);
            // Two sounds play at the target's block position, the first at volume 1.5 and pitch
            // 0.55, the second at 1.0 and 0.75.
            world.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187813_fI, SoundCategory.PLAYERS, 1.5f, 0.55f);
            world.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187567_bP, SoundCategory.PLAYERS, 1.0f, 0.75f);
        }

        cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    // Picks the first valid living entity along the player's line of sight within range
    private LivingEntity findTarget(PlayerEntity player) {
        Vector3d eyes = player.func_174824_e(1.0f);
        Vector3d look = player.func_70040_Z().func_72432_b();
        // end is eyes plus the normalized look scaled to RANGE; for example, a look of (0,0,1)
        // puts end 24 blocks along +z from the eyes.
        Vector3d end = eyes.func_178787_e(look.func_186678_a(RANGE));
        // aabb is built from the player's box with the same look*RANGE offset and a 1.6 margin,
        // and it bounds which entities the trace considers; the segment from eyes to end decides
        // which of them is hit.
        AxisAlignedBB aabb = player.func_174813_aQ().func_216361_a(look.func_186678_a(RANGE)).func_186662_g(1.6);
        // Candidates are filtered through isValidTarget before the hit test.
        EntityRayTraceResult result = ProjectileHelper.func_221269_a(player.field_70170_p, player, eyes, end, aabb,
                target -> isValidTarget(player, target));
        // Null comes back when nothing is hit; the instanceof check guards the cast, and onUse
        // treats null as a miss.
        return result != null && result.func_216348_a() instanceof LivingEntity ? (LivingEntity) result.func_216348_a() : null;
    }

    private boolean isValidTarget(PlayerEntity player, Entity target) {
        // A target must be a LivingEntity other than the caster, with func_70089_S true and
        // func_175149_v false; anything else is skipped by the trace.
        return target instanceof LivingEntity && target != player && target.func_70089_S() && !target.func_175149_v();
    }
}
