/*
 * Runs a fixed-length self-heal for a player in the KING_COBRA_HEAVY or KING_COBRA_SLITHER morph.
 * A use starts it when it is neither running nor on cooldown, and a per-tick heal is computed from
 * func_110138_aP at that moment. Each tick while shedding reapplies three short effects, stops
 * horizontal motion, heals where field_72995_K is false and emits particles every 10 ticks. After
 * DURATION_TICKS, or when func_70089_S turns false, finishShedding resets the state, and it starts
 * the cooldown only in the first case. Removal also resets the state without a cooldown.
 */
package com.garvevio.abilities;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.MrMagicalCart.cartaddon.init.CartMorphs;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.HealComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

public class SkinSheddingAbility extends Ability {

    private static final int DURATION_TICKS = 400;

    private static final float COOLDOWN_TICKS = 1800.0F;

    /**
     * Fraction of func_110138_aP spread across the whole duration; the tooltip shows it as 30
     * after multiplying by 100.
     */
    private static final float HEAL_PERCENT = 0.3F;

    public static final AbilityCore<SkinSheddingAbility> INSTANCE;

    private boolean shedding;

    /**
     * Ticks since the start, incremented before the end check, so a full run makes exactly 400
     * heal calls.
     */
    private int sheddingTicks;

    /**
     * Fixed at use time: for a func_110138_aP of 20 it is 20 × 0.3 / 400 = 0.015, totalling 6 over
     * a full run. It does not follow later changes to func_110138_aP.
     */
    private float healPerTick;

    public SkinSheddingAbility(AbilityCore<SkinSheddingAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(90.0D);
        this.addComponents(new RequireMorphComponent(this, CartMorphs.KING_COBRA_HEAVY.get(), CartMorphs.KING_COBRA_SLITHER.get()));
        this.addUseEvent(this::onUse);
        this.addTickEvent(this::onTick);
        this.addRemoveEvent(this::onRemove);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        else if (!this.shedding && !this.cooldownComponent.isOnCooldown()) {
            PlayerEntity player = (PlayerEntity)entity;
            this.shedding = true;
            this.sheddingTicks = 0;

            this.healPerTick = (player.func_110138_aP() * HEAL_PERCENT) / DURATION_TICKS;
            if (!player.field_70170_p.field_72995_K) {
                player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_203259_fw, SoundCategory.PLAYERS, 1.0F, 0.65F);
            }
        }
        else {
            return;
        }
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        else if (!this.shedding) {
            return;
        }
        else {
            PlayerEntity player = (PlayerEntity)entity;
            ++this.sheddingTicks;
            // Each effect lasts 8 ticks and is renewed every tick, so it never lapses during
            // shedding and wears off within 8 ticks after the end. The amplifiers are 255, 255 and
            // 4.
            player.func_195064_c(new EffectInstance(Effects.field_76421_d, 8, 255, false, false, true));
            player.func_195064_c(new EffectInstance(Effects.field_76419_f, 8, 255, false, false, true));
            player.func_195064_c(new EffectInstance(Effects.field_76437_t, 8, 4, false, false, true));
            // The first and third motion components are zeroed each tick. The second is kept only
            // when negative, so downward motion continues but upward motion is cut to 0.
            AbilityHelper.setDeltaMovement(player, 0.0D, player.func_213322_ci().field_72448_b < 0.0D ? player.func_213322_ci().field_72448_b : 0.0D, 0.0D, true);
            if (!player.field_70170_p.field_72995_K) {
                // Healing happens only where field_72995_K is false; the other side counts ticks
                // and applies the effects without healing.
                player.func_70691_i(this.healPerTick);
                // Fires every 10th tick, giving 40 bursts over a full 400-tick run.
                if (player.field_70170_p instanceof ServerWorld && this.sheddingTicks % 10 == 0) {
                    ServerWorld world = (ServerWorld)player.field_70170_p;
                    world.func_195598_a(ParticleTypes.field_197592_C, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 10, 0.45D, 0.55D, 0.45D, 0.02D);
                }
            }

            // An end caused by func_70089_S turning false passes false and so starts no cooldown.
            if (this.sheddingTicks >= DURATION_TICKS || !player.func_70089_S()) {
                this.finishShedding(player, player.func_70089_S());
            }

        }
    }

    private void onRemove(LivingEntity entity, IAbility ability) {
        if (entity instanceof PlayerEntity && this.shedding) {
            this.finishShedding((PlayerEntity)entity, false);
        }

    }

    /**
     * Resets the state without checking shedding; both callers reach it only while shedding is
     * true.
     */
    private void finishShedding(PlayerEntity player, boolean startCooldown) {

        this.shedding = false;
        this.sheddingTicks = 0;
        this.healPerTick = 0.0F;

        // The sound and the cooldown come only with a completed run; removal, and an end with
        // func_70089_S false, skip both.
        if (startCooldown) {
            if (!player.field_70170_p.field_72995_K) {
                player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187872_fl, SoundCategory.PLAYERS, 0.9F, 0.8F);
            }
            this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);

        }
    }

    static {
        // Registers the ability with id skin_shedding and type ACTION. The cooldown and heal
        // tooltips come from COOLDOWN_TICKS and HEAL_PERCENT, and unlocking uses
        // AbilityFruitHelper.hasFruit.
        INSTANCE = new AbilityCore.Builder("Skin Shedding", "skin_shedding", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, SkinSheddingAbility::new)
                .addDescriptionLine(new StringTextComponent("Sheds the king cobra skin, regenerating while completely paralyzed."))
                .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
                .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), HealComponent.getTooltip(HEAL_PERCENT*100))
                .setIcon(new ResourceLocation("garvevio", "textures/abilities/skin_shedding.png"))
                .setUnlockCheck((user) -> AbilityFruitHelper.hasFruit(user, CartAbilities.HEBI_HEBI_NO_MI_MODEL_KING_COBRA))
                .build();
    }
}
