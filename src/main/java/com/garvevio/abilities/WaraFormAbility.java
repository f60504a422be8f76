/*
 * Turns a player into a straw form and back with each use, and keeps a companion entity beside
 * them while the form lasts. Each use flips the transformed flag. While the flag is set, the tick
 * handler refreshes short effects and, on the server, finds the companion by its stored UUID and
 * spawns a new one if it is gone. Ending the form by a second use starts the cooldown, but
 * removing the ability does not.
 */
package com.garvevio.abilities;

import com.garvevio.entities.StrawFormEntity;

import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BlockParticleData;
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

/**
 * Wara Wara no Mi ability:
 * Toggle transformation into giant straw monster.
 */
public class WaraFormAbility extends Ability
{
    /**
     * 20 * 20 = 400 ticks, which is 20 seconds at 20 ticks per second; it sets both the tooltip
     * and the length of the cooldown that stopForm starts.
     */
    private static final float COOLDOWN_TICKS = 20 * 20;

    public static final AbilityCore<WaraFormAbility> INSTANCE = new AbilityCore.Builder<>(
            "Wara Form", AbilityCategory.DEVIL_FRUITS, WaraFormAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/wara_form.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.WARA_WARA_NO_MI))
            .addDescriptionLine("Transforms the user into a giant straw monster.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.NONE)
            .build();

    /**
     * UUID of the current companion, set by spawnForm on the server and null before the first
     * spawn and after stopForm; the entity itself is looked up through the world each time.
     */
    private UUID formEntityId;
    /**
     * True from a successful use until stopForm; the tick handler does nothing while it is false.
     */
    private boolean transformed;

    public WaraFormAbility(AbilityCore<WaraFormAbility> core)
    {
        super(core);

        this.isNew = true;

        this.setMaxCooldown(20);

        this.addUseEvent(this::onUse);
        this.addTickEvent((entity, ability) -> onTick(entity, ability));
        this.addRemoveEvent(this::onRemove);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity))
            return;

        PlayerEntity player = (PlayerEntity) entity;

        // A use while transformed always reverts, so the cooldown check below only blocks entering
        // the form, never leaving it.
        if (this.transformed)
        {
            this.stopForm(player, true);
            return;
        }

        if (this.cooldownComponent.isOnCooldown())
            return;

        // The flag is set on whichever side this runs; only a server world spawns the companion
        // and plays the two sounds.
        this.transformed = true;

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            this.spawnForm((ServerWorld) player.field_70170_p, player);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187571_bR,
                    SoundCategory.PLAYERS, 1.2F, 0.55F);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_219650_fj,
                    SoundCategory.PLAYERS, 1.0F, 0.85F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || !this.transformed)
            return;

        // Each effect below lasts 12 ticks and is reapplied on every tick call, so none runs out
        // while transformed, yet all fade within 12 ticks once the flag clears; only the first
        // uses amplifier 1.
        PlayerEntity player = (PlayerEntity) entity;

        // Movement and mitigation matrix for monster form.
        player.func_195064_c(new EffectInstance(Effects.field_76420_g, 12, 1, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76429_m, 12, 0, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76421_d, 12, 0, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76441_p, 12, 0, false, false));

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            // A null id, a failed lookup or a companion that is no longer alive all lead to a
            // fresh spawn, which overwrites the stored id.
            Entity form = this.formEntityId == null ? null : world.func_217461_a(this.formEntityId);

            if (form == null || !form.func_70089_S())
                this.spawnForm(world, player);

            // Particles and a sound fire only when the player's tick counter is a multiple of 18,
            // about once every 0.9 seconds.
            if (player.field_70173_aa % 18 == 0)
            {
                world.func_195598_a(ParticleTypes.field_218417_ae, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D,
                        player.func_226281_cx_(), 8, 1.0D, 0.5D, 1.0D, 0.02D);
                world.func_195598_a(new BlockParticleData(ParticleTypes.field_197628_u, Blocks.field_150407_cf.func_176223_P()),
                        player.func_226277_ct_(), player.func_226278_cu_() + 1.2D, player.func_226281_cx_(), 10, 1.2D, 0.8D, 1.2D, 0.03D);
                world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187579_bV, SoundCategory.PLAYERS,
                        0.6F, 0.55F);
            }
        }
    }

    private void onRemove(LivingEntity entity, IAbility ability)
    {
        // Passing false means losing the ability ends the form without leaving a cooldown.
        if (entity instanceof PlayerEntity && this.transformed)
            this.stopForm((PlayerEntity) entity, false);
    }

    private void spawnForm(ServerWorld world, PlayerEntity owner)
    {
        // The companion starts at the owner's position and yaw; storing its UUID last lets onTick
        // and stopForm find it again.
        StrawFormEntity formEntity = new StrawFormEntity(world, owner);
        formEntity.func_70107_b(owner.func_226277_ct_(), owner.func_226278_cu_(), owner.func_226281_cx_());
        formEntity.field_70177_z = owner.field_70177_z;
        world.func_217376_c(formEntity);
        this.formEntityId = formEntity.func_110124_au();
    }

    private void stopForm(PlayerEntity player, boolean startCooldown)
    {
        // A second stop does nothing, so the cooldown cannot be started twice for one form.
        if (!this.transformed)
            return;

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            Entity form = this.formEntityId == null ? null : world.func_217461_a(this.formEntityId);
            if (form != null)
                form.func_70106_y();

            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187571_bR,
                    SoundCategory.PLAYERS, 1.0F, 0.75F);
            world.func_195598_a(ParticleTypes.field_197613_f, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D,
                    player.func_226281_cx_(), 18, 1.0D, 0.7D, 1.0D, 0.04D);
        }

        // The state resets outside the server block, so the flag clears on either side.
        this.transformed = false;
        this.formEntityId = null;

        if (startCooldown)
            this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
