/*
 * Defines the Sweet Hydra action for Pero Pero no Mi users. On use, the server spawns one
 * SweetHydraEntity just ahead of the caster's eyes, sets its velocity along the look direction and
 * plays a sound. The inherited cooldownComponent blocks use while it runs and is started after
 * every accepted use.
 */
package com.garvevio.abilities;

import com.garvevio.entities.SweetHydraEntity;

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
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class SweetHydraAbility extends Ability {
    /**
     * 760 divided by 20 gives the 38.0 passed to setMaxCooldown.
     */
    private static final float COOLDOWN_TICKS = 760.0f;

    public static final AbilityCore<SweetHydraAbility> INSTANCE = new AbilityCore.Builder<>(
            "Sweet Hydra",
            "sweet_hydra",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.ACTION,
            SweetHydraAbility::new)
            .addDescriptionLine(new StringTextComponent("Launches a long-range sugar dragon projectile."))
            .addAdvancedDescriptionLine(
                    CooldownComponent.getTooltip(COOLDOWN_TICKS),
                    RangeComponent.getTooltip(36.0f, RangeComponent.RangeType.LINE))
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/pero_bow.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.PERO_PERO_NO_MI))
            .build();

    public SweetHydraAbility(AbilityCore<SweetHydraAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(38.0);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Non-player users and uses during cooldown return without spawning anything or restarting
        // the cooldown.
        if (!(entity instanceof PlayerEntity) || cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            // direction is normalized, so the offsets built from it are in blocks.
            Vector3d direction = player.func_70040_Z().func_72432_b();
            // The hydra starts 1.4 blocks ahead of the eyes along direction; looking straight
            // along +z, that is 1.4 further in z.
            Vector3d start = player.func_174824_e(1.0f).func_178787_e(direction.func_186678_a(1.4));
            SweetHydraEntity hydra = new SweetHydraEntity(player.field_70170_p, player, this);
            hydra.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
            // The 1.55-length vector passed to func_213317_d points the same way as the spawn
            // offset, so the projectile heads along the player's look.
            hydra.func_213317_d(direction.func_186678_a(1.55));
            player.field_70170_p.func_217376_c(hydra);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_226139_eT_, SoundCategory.PLAYERS, 1.5f, 0.8f);
        }

        // The cooldown starts after the side check, so it runs on client and server alike.
        cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
