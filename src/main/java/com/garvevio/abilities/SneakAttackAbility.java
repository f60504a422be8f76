/*
 * Defines a dash attack that requires the KING_COBRA_HEAVY or KING_COBRA_SLITHER morph, with its
 * tuning fixed as constants returned by public getters. When the continuous component starts,
 * onStartAttack plays a strike sound at the user where field_72995_K is false. For each hit
 * target, onTargetHit applies the field_76436_u effect for POISON_TICKS, adds a shove to the
 * target's motion and plays the same sound at the target. The unlock check, hasKingCobraFruit,
 * accepts the fruit either by a direct capability match or by comparing registry names.
 */
package com.garvevio.abilities;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.MrMagicalCart.cartaddon.init.CartMorphs;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.DashAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class SneakAttackAbility extends DashAbility {
    private static final float COOLDOWN = 800.0F;
    private static final float DAMAGE = 20.0F;
    private static final float RANGE = 2.9F;
    private static final double SPEED = 2.1D;
    private static final int HOLD_TIME = 8;
    private static final int POISON_TICKS = 200;
    /**
     * Built once and shared by every instance; getTargetCheck returns this same object.
     */
    private static final TargetsPredicate TARGET_CHECK = (new TargetsPredicate()).testEnemyFaction().testAdvancedInView(95.0F);
    public static final AbilityCore<SneakAttackAbility> INSTANCE;

    public SneakAttackAbility(AbilityCore<SneakAttackAbility> core) {
        super(core);
        this.isNew = true;
        this.addComponents(new RequireMorphComponent(this, CartMorphs.KING_COBRA_HEAVY.get(), CartMorphs.KING_COBRA_SLITHER.get()));
        // Hooks onStartAttack onto the start event of the inherited continuousComponent, passing
        // the value 100.
        this.continuousComponent.addStartEvent(100, this::onStartAttack);
    }

    private void onStartAttack(LivingEntity user, IAbility ability) {
        if (!user.field_70170_p.field_72995_K) {
            playStrikeSound(user, user);
        }

    }

    public void onTargetHit(LivingEntity user, LivingEntity target, float damage, DamageSource damageSource) {
        // Amplifier 0 for 200 ticks; the damage and damageSource arguments are not used in this
        // method.
        target.func_195064_c(new EffectInstance(Effects.field_76436_u, POISON_TICKS, 0, false, false, true));
        // The shove is built from the user's func_70040_Z vector with factor 0.35 and an extra
        // 0.08 on the second component. It is combined with the target's current motion, so the
        // result depends on how the target was already moving.
        Vector3d shove = user.func_70040_Z().func_72432_b().func_186678_a(0.35D).func_72441_c(0.0D, 0.08D, 0.0D);
        AbilityHelper.setDeltaMovement(target, target.func_213322_ci().func_178787_e(shove));
        // Played at the target's position; unlike onStartAttack, this call has no field_72995_K
        // check.
        playStrikeSound(user, target);
    }

    /**
     * Returns the shared TARGET_CHECK, which combines testEnemyFaction with
     * testAdvancedInView(95.0F).
     */
    public TargetsPredicate getTargetCheck() {
        return TARGET_CHECK;
    }

    public boolean isParallel() {
        return true;
    }

    /**
     * These getters return fixed constants; changing a constant also changes its tooltip line in
     * the static block.
     */
    public float getDashCooldown() {
        return COOLDOWN;
    }

    public float getDamage() {
        return DAMAGE;
    }

    public float getRange() {
        return RANGE;
    }

    public double getSpeed() {
        return SPEED;
    }

    public int getHoldTime() {
        return HOLD_TIME;
    }

    /**
     * Tries hasDevilFruit first, then compares the registry name with the id from getDevilFruit.
     * It returns false when the registry name is null or getDevilFruit is empty.
     */
    private static boolean hasKingCobraFruit(LivingEntity user) {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        if (devilFruit.hasDevilFruit(CartAbilities.HEBI_HEBI_NO_MI_MODEL_KING_COBRA)) {
            return true;
        }
        else {
            ResourceLocation fruitId = CartAbilities.HEBI_HEBI_NO_MI_MODEL_KING_COBRA.getRegistryName();
            return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
        }
    }

    private static void playStrikeSound(LivingEntity user, LivingEntity target) {
        // Both callers use this one sound with the same 1.0 and 0.85 values; only the position,
        // taken from target, differs.
        SoundEvent sound = ModSounds.SHIGAN_SFX.get();
        user.field_70170_p.func_184133_a(null, target.func_233580_cy_(), sound, SoundCategory.PLAYERS, 1.0F, 0.85F);
    }

    static {
        // Registers the dash with id sneak_attack and uses hasKingCobraFruit, rather than
        // AbilityFruitHelper, as the unlock check. It sets source nature HARDENING and source
        // types FIST and SLASH, and the range tooltip uses the LINE range type.
        INSTANCE = (new AbilityCore.Builder("Sneak Attack", "sneak_attack", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, SneakAttackAbility::new)
                .addDescriptionLine(new StringTextComponent("Rushes from a king cobra stance and poisons the target."))
                .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
                .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN), ContinuousComponent.getTooltip(HOLD_TIME), DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
                .setIcon(new ResourceLocation("garvevio", "textures/abilities/sneak_attack.png"))
                .setUnlockCheck(SneakAttackAbility::hasKingCobraFruit))
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setSourceType(SourceType.FIST, SourceType.SLASH).build();
    }
}
