/*
 * Spawns a LollipopHammerEntity a little in front of the player when the ability is used off
 * cooldown, facing the player's yaw, then starts a 680-tick cooldown. Only the horizontal part of
 * the look direction decides where it appears, so looking up or down does not raise or sink the
 * spawn point.
 */
package com.garvevio.abilities;

import com.garvevio.entities.LollipopHammerEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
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

public class LollipopHammerAbility extends Ability {

    /**
     * 34 * 20 = 680, shared by the tooltip and startCooldown.
     */
    private static final float COOLDOWN_TICKS = 34.0F * 20.0F;

    public static final AbilityCore<LollipopHammerAbility> INSTANCE = new AbilityCore.Builder<LollipopHammerAbility>(
            "Lollipop Hammer", "lollipop_hammer", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION,
            LollipopHammerAbility::new)
            .addDescriptionLine(new StringTextComponent("Smashes enemies with a giant lollipop hammer."))
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/pero_bow.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.PERO_PERO_NO_MI))
            .build();

    public LollipopHammerAbility(AbilityCore<LollipopHammerAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(34.0D);

        addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            Vector3d look = player.func_70040_Z();
            // Drops the vertical part of the look; e.g. a look of (0.6, -0.8, 0) becomes (0.6, 0,
            // 0), which is normalized below to (1, 0, 0).
            Vector3d flat = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
            // looking almost straight up or down: use the yaw direction instead
            if (flat.func_189985_c() < 0.01D) {
                // A straight-down look has x and z of 0, so the flat vector is zero and gives no
                // direction; the replacement is built from pitch 0 and field_70177_z.
                flat = Vector3d.func_189986_a(0.0F, player.field_70177_z);
                // Re-zeroes y so only x and z remain, matching the look-based case.
                flat = new Vector3d(flat.field_72450_a, 0.0D, flat.field_72449_c);
            }

            flat = flat.func_72432_b();
            // 2.4 along the unit direction plus 1.1 up; with flat (1, 0, 0) and the player at (10,
            // 64, 10) the hammer goes to (12.4, 65.1, 10).
            Vector3d pos = player.func_213303_ch().func_178787_e(flat.func_186678_a(2.4D)).func_72441_c(0.0D, 1.1D, 0.0D);
            LollipopHammerEntity hammer = new LollipopHammerEntity(player.field_70170_p, player, this);
            hammer.func_70107_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
            hammer.field_70177_z = player.field_70177_z;
            player.field_70170_p.func_217376_c(hammer);

            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_226138_eS_,
                    SoundCategory.PLAYERS, 1.4F, 0.7F);
        }

        // Outside the server branch, so the cooldown starts on whichever side handles the use,
        // including one where no hammer was spawned.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
