/*
 * Turns a player into a phoenix form that they switch on with one use and off with the next. The
 * first use, when not on cooldown, sets `transformed` and, on a ServerWorld, spawns a
 * PhoenixFormEntity whose UUID is kept in `formEntityId`. While transformed, each tick reapplies
 * short potion effects and looks the form entity up by that UUID, spawning a new one if it is
 * gone. A second use or the ability's removal goes through stopForm, which discards the tracked
 * entity and clears both fields. Only the second-use path starts the cooldown.
 */
package com.garvevio.abilities;

import com.garvevio.entities.PhoenixFormEntity;

import java.util.UUID;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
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

public class PhoenixFormAbility extends Ability
{
   /**
    * Passed both to the cooldown tooltip and to startCooldown in stopForm, so the shown and
    * applied cooldown come from one value.
    */
   private static final float COOLDOWN_TICKS = 500;

   public static final AbilityCore<PhoenixFormAbility> INSTANCE = new AbilityCore.Builder<>(
      "Phoenix Form",
      AbilityCategory.DEVIL_FRUITS,
      PhoenixFormAbility::new)
      .setIcon(new ResourceLocation("garvevio", "textures/abilities/phoenix_form.png"))
      .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, CartAbilities.TORI_TORI_NO_MI_MODEL_FALCON))
      .addDescriptionLine("Transforms the user into a blue-flame phoenix.")
      .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
      .setSourceHakiNature(SourceHakiNature.SPECIAL)
      .setSourceElement(SourceElement.FIRE)
      .build();

   /**
    * Null whenever no form is tracked. The entity is found again by this id on each tick instead
    * of being held by reference, so a vanished entity shows up as a failed lookup.
    */
   private UUID formEntityId;
   /**
    * True from a successful first use until stopForm. It gates onTick and onRemove and decides
    * whether the next use starts or ends the form.
    */
   private boolean transformed;

   public PhoenixFormAbility(AbilityCore<PhoenixFormAbility> core)
   {
      super(core);

      this.isNew = true;
      this.setMaxCooldown(25);

      this.addUseEvent(this::onUse);
      this.addTickEvent((entity, iAbility) -> onTick(entity, iAbility));
      this.addRemoveEvent(this::onRemove);
   }

   private void onUse(LivingEntity entity, IAbility iAbility)
   {
      if (!(entity instanceof PlayerEntity))
         return;

      PlayerEntity player = (PlayerEntity) entity;

      // Using the ability again while transformed ends the form
      if (this.transformed)
      {
         this.stopForm(player, true);
         return;
      }

      // Checked only after the transformed branch, so ending the form is never blocked. The
      // cooldown is not running during the form anyway, because it starts only when the form ends.
      if (this.cooldownComponent.isOnCooldown())
         return;

      // Set on both sides so the client also runs the tick effects, while the entity, sounds and
      // world changes happen only on a ServerWorld.
      this.transformed = true;

      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
      {
         this.spawnForm((ServerWorld) player.field_70170_p, player);
         player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_206944_gn, SoundCategory.PLAYERS, 1.4F, 1.25F);
         player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187616_bj, SoundCategory.PLAYERS, 1.1F, 1.7F);
      }
   }

   private void onTick(LivingEntity entity, IAbility iAbility)
   {
      if (!(entity instanceof PlayerEntity) || !this.transformed)
         return;

      PlayerEntity player = (PlayerEntity) entity;
      // Each effect lasts 12 and is renewed every tick, so none of them runs out while
      // transformed. They lapse shortly after the form ends, without any explicit removal.
      player.func_195064_c(new EffectInstance(Effects.field_76441_p, 12, 0, false, false));
      player.func_195064_c(new EffectInstance(Effects.field_76426_n, 12, 0, false, false));
      player.func_195064_c(new EffectInstance(Effects.field_76428_l, 12, 0, false, false));
      player.func_195064_c(new EffectInstance(Effects.field_76424_c, 12, 1, false, false));
      player.func_195064_c(new EffectInstance(Effects.field_204839_B, 12, 0, false, false));
      player.field_70143_R = 0.0F;

      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
      {
         ServerWorld serverWorld = (ServerWorld) player.field_70170_p;
         // A null id gives a null lookup, which the next check treats the same as a dead entity.
         Entity form = this.formEntityId == null ? null : serverWorld.func_217461_a(this.formEntityId);

         // Respawn the form entity if it went missing while still transformed
         if (form == null || !form.func_70089_S())
            this.spawnForm(serverWorld, player);

         // Particles are emitted only when field_70173_aa is a multiple of 8, so the bursts are
         // spaced out instead of coming every tick.
         if (player.field_70173_aa % 8 == 0)
         {
            serverWorld.func_195598_a(ParticleTypes.field_239811_B_, player.func_226277_ct_(), player.func_226278_cu_() + 1.2D, player.func_226281_cx_(), 10, 0.7D, 0.6D, 0.7D, 0.03D);
            serverWorld.func_195598_a(ParticleTypes.field_197631_x, player.func_226277_ct_(), player.func_226278_cu_() + 0.9D, player.func_226281_cx_(), 5, 0.5D, 0.4D, 0.5D, 0.02D);
         }
      }
   }

   private void onRemove(LivingEntity entity, IAbility iAbility)
   {
      // Ending through removal passes false, so losing the ability does not leave a cooldown
      // behind.
      if (entity instanceof PlayerEntity && this.transformed)
         this.stopForm((PlayerEntity) entity, false);
   }

   private void spawnForm(ServerWorld world, PlayerEntity player)
   {
      // The new entity takes the player's position and field_70177_z. Its id replaces any earlier
      // one, so after a respawn onTick and stopForm follow only the newest entity.
      PhoenixFormEntity form = new PhoenixFormEntity(world, player);
      form.func_70107_b(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
      form.field_70177_z = player.field_70177_z;
      world.func_217376_c(form);
      this.formEntityId = form.func_110124_au();
   }

   private void stopForm(PlayerEntity player, boolean startCooldown)
   {
      // The guard lets stopForm be called again without a second sound, particle burst or
      // cooldown.
      if (!this.transformed)
         return;

      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
      {
         ServerWorld serverWorld = (ServerWorld) player.field_70170_p;
         Entity form = this.formEntityId == null ? null : serverWorld.func_217461_a(this.formEntityId);

         // The entity may already be gone, in which case only the effects and the state reset
         // happen.
         if (form != null)
            form.func_70106_y();

         serverWorld.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_206944_gn, SoundCategory.PLAYERS, 1.0F, 0.8F);
         serverWorld.func_195598_a(ParticleTypes.field_239811_B_, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 26, 0.8D, 0.7D, 0.8D, 0.05D);
      }

      // The state is cleared on every side, even when no ServerWorld branch ran.
      this.transformed = false;
      this.formEntityId = null;

      if (startCooldown)
         this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
   }
}
