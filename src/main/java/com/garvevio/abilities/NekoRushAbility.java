/*
 * A dash ability that requires one of two leopard morphs and scales its damage by the user's
 * doriki stat. Each time the continuous phase starts, onStartRush stores a fresh damage value in
 * currentDamage, which getDamage then returns. Each hit pushes the target along the user's look
 * direction and plays a sound at the target. The INSTANCE builder uses the same constants as the
 * getters, so the tooltip's cooldown, hold time, damage range and range match the values in use.
 */
package com.garvevio.abilities;

import net.minecraft.entity.LivingEntity;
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
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class NekoRushAbility extends DashAbility {

   private static final float COOLDOWN = 140.0F;
   private static final float BASE_DAMAGE = 8.0F;
   private static final float MAX_DORIKI_DAMAGE_BONUS = 12.0F;
   private static final float DORIKI_PER_DAMAGE = 800.0F;
   private static final float RANGE = 2.75F;
   private static final double SPEED = 2.35D;
   private static final int HOLD_TIME = 8;
   private static final double TARGET_LAUNCH = 0.55D;
   /**
    * One shared predicate for every instance, built from the library's enemy-faction test and its
    * in-view test with 80 passed in.
    */
   private static final TargetsPredicate TARGET_CHECK = (new TargetsPredicate())
           .testEnemyFaction()
           .testAdvancedInView(80F);

   public static final AbilityCore<NekoRushAbility> INSTANCE = new AbilityCore.Builder<>("Neko Rush", "neko_rush", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, NekoRushAbility::new)
           .addDescriptionLine(new StringTextComponent("Rushes forward and slashes enemies in the user's path."))
           .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
           .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN),
                   ContinuousComponent.getTooltip(HOLD_TIME),
                   DealDamageComponent.getTooltip(BASE_DAMAGE, BASE_DAMAGE + MAX_DORIKI_DAMAGE_BONUS),
                   RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.LINE))
           .setIcon(new ResourceLocation("garvevio", "textures/abilities/neko_rush.png"))
           .setUnlockCheck(NekoRushAbility::hasNekoLeopardFruit)
           .setSourceHakiNature(SourceHakiNature.HARDENING)
           .setSourceType(SourceType.FIST, SourceType.SLASH)
           .build();

   /**
    * Per-instance and starts at the base value, so getDamage returns 8 until the first server-side
    * start event overwrites it.
    */
   private float currentDamage = BASE_DAMAGE;

   public NekoRushAbility(AbilityCore<NekoRushAbility> core) {
      super(core);
      this.isNew = true;
      // The morph passed first is required; the one after it is an extra morph this component also
      // takes into account.
      this.addComponents(new RequireMorphComponent(this, ModMorphs.LEOPARD_HEAVY.get(),
              ModMorphs.LEOPARD_WALK.get()));
      // The morph check is added before this hook is registered. onStartRush then runs from the
      // continuous component's start events with 100 passed as the first argument.
      this.continuousComponent.addStartEvent(100, this::onStartRush);
   }

   private void onStartRush(LivingEntity user, IAbility ability) {
      // Only the server side recomputes damage and plays the sound, so the client neither reads
      // stats nor plays a second copy.
      if (user.field_70170_p.field_72995_K) {
         return;
      }

      this.currentDamage = getDorikiScaledDamage(user);
      // The user is passed as both arguments so the start sound plays at the user's own position.
      playRushSound(user, user);
   }

   @Override
   public void onTargetHit(LivingEntity user, LivingEntity target, float damage, DamageSource damageSource) {
      // Knock the target along the user's look direction with a slight upward lift
      Vector3d launch = user.func_70040_Z().func_72432_b().func_186678_a(TARGET_LAUNCH).func_72441_c(0D, 0.12D, 0D);
      // The push is added to the target's current motion rather than replacing it, so existing
      // momentum is kept.
      AbilityHelper.setDeltaMovement(target, target.func_213322_ci().func_178787_e(launch));
      playRushSound(user, target);
   }

   @Override
   public TargetsPredicate getTargetCheck() {
      return TARGET_CHECK;
   }

   @Override
   public boolean isParallel() {
      return true;
   }

   @Override
   public float getDashCooldown() {
      return COOLDOWN;
   }

   @Override
   public float getDamage() {
      return this.currentDamage;
   }

   @Override
   public float getRange() {
      return RANGE;
   }

   @Override
   public double getSpeed() {
      return SPEED;
   }

   @Override
   public int getHoldTime() {
      return HOLD_TIME;
   }

   private static boolean hasNekoLeopardFruit(LivingEntity user) {
      IDevilFruit devilFruit = DevilFruitCapability.get(user);
      // The first check matches through hasDevilFruit. If that fails, the stored fruit id is
      // compared with the fruit's registry name.
      if (devilFruit.hasDevilFruit(ModAbilities.NEKO_NEKO_NO_MI_LEOPARD)) {
         return true;
      }

      ResourceLocation fruitId = ModAbilities.NEKO_NEKO_NO_MI_LEOPARD.getRegistryName();
      // A null registry name or an empty stored fruit both give false, not an exception.
      return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
   }

   private static float getDorikiScaledDamage(LivingEntity user) {
      // Negative doriki is clamped to 0, so the result never drops below BASE_DAMAGE.
      double doriki = Math.max(0D, EntityStatsCapability.get(user).getDoriki());
      // Worked example: 4000 doriki gives 4000 / 800 = 5 bonus, so the damage is 13. Any doriki of
      // 9600 or more hits the cap of 12, so the damage is 20.
      float dorikiBonus = (float) Math.min(MAX_DORIKI_DAMAGE_BONUS, doriki / DORIKI_PER_DAMAGE);
      return BASE_DAMAGE + dorikiBonus;
   }

   private static void playRushSound(LivingEntity user, LivingEntity target) {
      SoundEvent sound = ModSounds.SHIGAN_SFX.get();
      // The null player argument makes the sound audible to every nearby player, including the
      // user. The sound plays at the target's block position in the user's world.
      user.field_70170_p.func_184133_a(null, target.func_233580_cy_(), sound, SoundCategory.PLAYERS, 1.35F, 1.2F);
   }
}
