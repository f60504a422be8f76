/*
 * Lets a player toggle a leopard form: the use event flips the transformed flag and, on the
 * server, spawns a companion LeoFormEntity whose UUID is kept in formEntityId. While transformed,
 * the tick event reapplies short potion effects every tick and looks the entity up by that UUID,
 * spawning a new one if it is gone. Leaving the form goes through stopForm, which removes the
 * entity, plays sound and particles and clears both fields. Only a second use starts the cooldown;
 * removal of the ability ends the form with no cooldown.
 */
package com.garvevio.abilities;

import com.garvevio.entities.LeoFormEntity;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class LeoFormAbility extends Ability {

    /**
     * 20 * 20 = 400, used by both the tooltip and the cooldown started in stopForm; setMaxCooldown
     * below takes its own literal and does not follow this constant.
     */
    private static final float COOLDOWN_TICKS = 20.0F * 20.0F;

    public static final AbilityCore<LeoFormAbility> INSTANCE = new AbilityCore.Builder<LeoFormAbility>(
            "Leo Form",
            AbilityCategory.DEVIL_FRUITS,
            LeoFormAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/neko_rush.png"))
            .setUnlockCheck(user ->
                            AbilityFruitHelper.hasFruit(user, ModAbilities.NEKO_NEKO_NO_MI_LEOPARD))
            .addDescriptionLine("Transforms the user into a leopard hybrid.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceElement(SourceElement.NONE)
            .build();

    /**
     * UUID of the LeoFormEntity spawned last; null before a spawn and after stopForm, and only
     * ever set in the server branch.
     */
    private UUID formEntityId;
    /**
     * True from a successful use until stopForm; onTick and onRemove do nothing while it is false.
     */
    private boolean transformed;

    public LeoFormAbility(AbilityCore<LeoFormAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(20.0D);

        addUseEvent(this::onUse);
        addTickEvent((entity, ability) -> this.onTick(entity, ability));
        addRemoveEvent(this::onRemove);
    }

    /**
     * The cooldown is checked only when entering the form, so a transformed player can always use
     * the ability again to leave it.
     */
    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;

        if (this.transformed) {
            this.stopForm(player, true);
            return;
        }

        if (this.cooldownComponent.isOnCooldown()) {
            return;
        }

        // Set before the server check, so the flag flips on whichever side runs the use event,
        // while the entity and sounds come only from the server branch.
        this.transformed = true;

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            this.spawnForm((ServerWorld) player.field_70170_p, player);

            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_189106_R,
                                   SoundCategory.PLAYERS, 1.2F, 0.65F);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187730_dW,
                    SoundCategory.PLAYERS, 0.9F, 0.8F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || !this.transformed) {
            return;
        }

        PlayerEntity player = (PlayerEntity) entity;
        // Each effect lasts 12 ticks and is renewed every tick, so it stays on while transformed
        // and runs out within 12 ticks of stopForm; amplifiers are 0, 1, 0, 1, with the ambient
        // and particle flags both false.
        player.func_195064_c(new EffectInstance(Effects.field_76441_p, 12, 0, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76424_c, 12, 1, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76420_g, 12, 0, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76430_j, 12, 1, false, false));
        // Holds field_70143_R at no more than 3.0 on every tick of the form.
        player.field_70143_R = Math.min(player.field_70143_R, 3.0F);

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            Entity form = this.formEntityId == null ? null : world.func_217461_a(this.formEntityId);
            // respawn the form entity if it vanished while still transformed
            if (form == null || !form.func_70089_S()) {
                this.spawnForm(world, player);
            }

            // Particles only when field_70173_aa is a multiple of 12, giving one burst of 8 per 12
            // values of that counter rather than one every tick.
            if (player.field_70173_aa % 12 == 0) {
                world.func_195598_a(ParticleTypes.field_197614_g, player.func_226277_ct_(),
                        player.func_226278_cu_() + 1.1D, player.func_226281_cx_(), 8, 0.45D, 0.45D, 0.45D,
                        0.04D);
            }
        }
    }

    /**
     * Removal ends an active form without starting the cooldown.
     */
    private void onRemove(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity && this.transformed) {
            this.stopForm((PlayerEntity) entity, false);
        }
    }

    /**
     * Places the entity at the player's position with the player's field_70177_z; storing its UUID
     * replaces any earlier id, so later lookups only find the newest entity.
     */
    private void spawnForm(ServerWorld world, PlayerEntity player) {
        LeoFormEntity form = new LeoFormEntity(world, player);
        form.func_70107_b(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
        form.field_70177_z = player.field_70177_z;
        world.func_217376_c(form);
        this.formEntityId = form.func_110124_au();
    }

    private void stopForm(PlayerEntity player, boolean startCooldown) {
        // Makes repeat calls harmless: once the flag is cleared, a second call does nothing, even
        // with startCooldown true.
        if (!this.transformed) {
            return;
        }

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            Entity form = this.formEntityId == null ? null : world.func_217461_a(this.formEntityId);
            if (form != null) {
                form.func_70106_y();
            }

            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187636_O,
                    SoundCategory.PLAYERS, 0.9F, 0.7F);

            world.func_195598_a(ParticleTypes.field_197613_f, player.func_226277_ct_(),
                    player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 18, 0.7D, 0.6D, 0.7D, 0.03D);
        }

        // Cleared outside the server branch so the state resets on either side, and the next
        // onTick skips all work.
        this.transformed = false;
        this.formEntityId = null;

        if (startCooldown) {
            this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
        }
    }

}
