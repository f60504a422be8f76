/*
 * Runs the Gravity Pressure ability, which launches a moving pressure entity along the player's
 * horizontal facing. The direction uses the same flattening as the flame pillar row: the look's
 * vertical part is dropped, and if what remains is almost zero it is rebuilt with zero pitch. The
 * entity starts a little ahead of the player at chest height, with a fixed speed and the player's
 * yaw. The cooldown starts after each player use, even when the spawn branch is skipped.
 */
package com.garvevio.abilities;

import com.garvevio.entities.GravityPressureEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;

public class GravityPressureAbility extends Ability {
    /**
     * Cooldown length in ticks, used both for the tooltip and when the cooldown is started.
     */
    private static final float COOLDOWN_TICKS = 500.0F;

    public static final AbilityCore<GravityPressureAbility> INSTANCE = new AbilityCore.Builder<>("Gravity Pressure",
            AbilityCategory.DEVIL_FRUITS, GravityPressureAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/gravity_pressure.png"))
            .addDescriptionLine("Launches a wave of gravity pressure forward.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .build();

    public GravityPressureAbility(AbilityCore<GravityPressureAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(25D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Non-player users return before the cooldown check and never start a cooldown.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        if (this.cooldownComponent.isOnCooldown())
            return;

        if (!player.field_70170_p.field_72995_K) {
            Vector3d look = player.func_70040_Z();
            Vector3d forward = new Vector3d(look.field_72450_a, 0D, look.field_72449_c);

            // A near-vertical look, with a horizontal squared length under 0.01, is rebuilt with
            // zero pitch so the wave still travels along the ground.
            if (forward.func_189985_c() < 0.01D) {
                forward = Vector3d.func_189986_a(0.0F, player.field_70177_z);
                forward = new Vector3d(forward.field_72450_a, 0D, forward.field_72449_c);
            }

            forward = forward.func_72432_b();
            GravityPressureEntity pressure = new GravityPressureEntity(player.field_70170_p, player, this);
            // The start point is 1.8 blocks along the unit forward vector and 0.9 up: facing due
            // +x, a player at (0, 64, 0) spawns the wave at (1.8, 64.9, 0).
            pressure.func_70107_b(player.func_226277_ct_() + forward.field_72450_a * 1.8D,
                    player.func_226278_cu_() + 0.9D,
                    player.func_226281_cx_() + forward.field_72449_c * 1.8D);
            // The speed is 1.35 blocks per tick in the flattened direction, so the wave has no
            // vertical motion when it starts.
            pressure.func_213317_d(forward.func_186678_a(1.35D));
            // The player's yaw is copied so the entity faces the way it travels.
            pressure.field_70177_z = player.field_70177_z;
            player.field_70170_p.func_217376_c(pressure);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_206940_M,
                    SoundCategory.PLAYERS, 1.3F, 0.65F);
        }

        // The cooldown starts on both sides after any player use that passed the cooldown check.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
