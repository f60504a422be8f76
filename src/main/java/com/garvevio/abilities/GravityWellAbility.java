/*
 * Runs the Gravity Well ability, which places a stationary gravity field entity at the caster's
 * own position. One use, with no charge or aiming, spawns the entity just above the player's feet
 * and plays a sound. The cooldown then blocks further uses. The entity itself does all later work,
 * holding a reference to the player and this ability.
 */
package com.garvevio.abilities;

import com.garvevio.entities.GravityWellEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;

public class GravityWellAbility extends Ability {
    /**
     * Cooldown length in ticks, shared by the tooltip line and the startCooldown call.
     */
    private static final float COOLDOWN_TICKS = 700.0F;

    public static final AbilityCore<GravityWellAbility> INSTANCE = new AbilityCore.Builder<>("Gravity Well",
            AbilityCategory.DEVIL_FRUITS, GravityWellAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/gravity_well.png"))
            .addDescriptionLine("Creates a crushing gravity field that pulls enemies inward.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .build();

    public GravityWellAbility(AbilityCore<GravityWellAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(35D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Only players can cast it: other entities return before any cooldown work.
        if (!(entity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        // A use during cooldown ends here with no spawn, no sound and no restart of the cooldown.
        if (this.cooldownComponent.isOnCooldown())
            return;

        // The entity and sound are made only when the world is a server world on the server side.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            // The well is raised 0.1 above the player's position, so a player standing at y = 64
            // gets a well at y = 64.1.
            Vector3d pos = player.func_213303_ch().func_72441_c(0.0D, 0.1D, 0.0D);
            GravityWellEntity well = new GravityWellEntity(player.field_70170_p, player, this);
            well.func_70107_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
            player.field_70170_p.func_217376_c(well);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_206938_K,
                    SoundCategory.PLAYERS, 1.2F, 0.55F);
        }

        // The cooldown starts after every player use that passed the check, whether or not the
        // spawn branch ran.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
