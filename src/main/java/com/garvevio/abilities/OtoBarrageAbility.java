/*
 * A player-only action ability that fires twelve note projectiles in a 4-by-3 fan around the aimed
 * direction and then starts its cooldown. Spawning happens only on the server. The cooldown call
 * runs on either side once the player and cooldown guard passes. Unlocking is gated by
 * AbilityFruitHelper on the given fruit.
 */
package com.garvevio.abilities;

import net.MrMagicalCart.cartaddon.entities.projectiles.uta.CrescendoVolleyProjectile;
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
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class OtoBarrageAbility extends Ability {

   private static final float COOLDOWN_TICKS = 560.0F;
   private static final double RANGE = 34D;
   private static final int NOTES = 12;

   public static final AbilityCore<OtoBarrageAbility> INSTANCE = new AbilityCore.Builder<>("Oto Barrage", "oto_barrage", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, OtoBarrageAbility::new)
           .addDescriptionLine(new StringTextComponent("Fires a barrage of musical notes at the aimed point."))
           .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
                   CooldownComponent.getTooltip(COOLDOWN_TICKS),
                   RangeComponent.getTooltip((float) RANGE, RangeComponent.RangeType.LINE))
           .setIcon(new ResourceLocation("cartaddon", "textures/abilities/crescendo_volley.png"))
           .setUnlockCheck((entity) -> AbilityFruitHelper.hasFruit(entity, ModAbilities.OTO_OTO_NO_MI))
           .setSourceHakiNature(SourceHakiNature.SPECIAL)
           .build();

   public OtoBarrageAbility(AbilityCore<OtoBarrageAbility> core) {
      super(core);
      this.isNew = true;

      // 28 equals COOLDOWN_TICKS of 560 divided by 20, the number of game ticks per second.
      this.setMaxCooldown(28.0D);

      this.addUseEvent(this::onUse);
   }

   private void onUse(LivingEntity entity, IAbility ability) {
      // Non-players and an ability still cooling down return before anything else, so no cooldown
      // is restarted.
      if (!(entity instanceof PlayerEntity) || cooldownComponent.isOnCooldown()) {
         return;
      }

      PlayerEntity player = (PlayerEntity) entity;
      // The client skips this block but still falls through to startCooldown below.
      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) player.field_70170_p;

         Vector3d direction = player.func_70040_Z().func_72432_b();
         // This is the horizontal perpendicular (-z, 0, x) to the aim. When looking almost
         // straight up or down it is nearly zero length, so +x is used to avoid normalising a
         // near-zero vector.
         Vector3d right = new Vector3d(-direction.field_72449_c, 0D, direction.field_72450_a);
         if (right.func_189985_c() < 0.01D) {
            right = new Vector3d(1D, 0D, 0D);
         }
         right = right.func_72432_b();

         Vector3d up = new Vector3d(0D, 1D, 0D);
         // Notes start 1.2 blocks ahead of the eyes along the aim.
         Vector3d start = player.func_174824_e(1.0F).func_178787_e(direction.func_186678_a(1.2D));

         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187682_dG, SoundCategory.PLAYERS,
                 1.4F, 1.2F);

         // Spread the notes in a 4x3 grid around the aim direction
         for (int i = 0; i < NOTES; i++) {
            // Column i % 4 gives offsets of -0.27, -0.09, 0.09 and 0.27. Row i / 4 uses integer
            // division and gives -0.12, 0 and 0.12. For example, i = 5 lands in column 1 and row
            // 1, giving side -0.09 and rise 0.
            double side = ((i % 4) - 1.5D) * 0.18D;
            double rise = ((i / 4) - 1D) * 0.12D;
            Vector3d shotDirection = direction
                    .func_178787_e(right.func_186678_a(side))
                    .func_178787_e(up.func_186678_a(rise))
                    .func_72432_b();

            CrescendoVolleyProjectile note = new CrescendoVolleyProjectile(world, player, this);
            // Spawn points use double the angular offsets, so the outermost notes start 0.54
            // blocks to each side of the centre.
            Vector3d pos = start
                    .func_178787_e(right.func_186678_a(side * 2.0D))
                    .func_178787_e(up.func_186678_a(rise * 2.0D));
            note.func_70107_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c);
            // Each note is launched with velocity 1.75 and inaccuracy 2.0, so the grid pattern is
            // loosened by random spread.
            note.func_70186_c(shotDirection.field_72450_a, shotDirection.field_72448_b, shotDirection.field_72449_c,
                    1.75F, 2.0F);
            world.func_217376_c(note);
         }
      }

      this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
   }
}
