/*
 * A player-only action ability that spawns a bow entity behind the player on the server, plays
 * three sounds and two particle bursts at it, and fires three CandyArrowEntity projectiles of 20
 * damage each in a horizontal fan. fireArrow places and launches each arrow from the eyes. The
 * cooldown then starts whenever the player and cooldown guard passes, on either side.
 */
package com.garvevio.abilities;

import com.garvevio.entities.CandyArrowEntity;
import com.garvevio.entities.PeroBowEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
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
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class PeroBowAbility extends Ability {

   private static final float COOLDOWN_TICKS = 600.0F;
   private static final float DAMAGE = 20.0F;
   private static final double ARROW_SPEED = 2.15D;

   public static final AbilityCore<PeroBowAbility> INSTANCE = new AbilityCore.Builder<>("Pero Bow",
           AbilityCategory.DEVIL_FRUITS, PeroBowAbility::new)
           .setIcon(new ResourceLocation("garvevio", "textures/abilities/pero_bow.png"))
           .addDescriptionLine("Summons a giant candy bow and fires three sweet arrows.")
           .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
           .setUnlockCheck((entity) -> AbilityFruitHelper.hasFruit(entity, ModAbilities.PERO_PERO_NO_MI))
           .setSourceType(SourceType.PROJECTILE)
           .setSourceHakiNature(SourceHakiNature.SPECIAL)
           .setSourceElement(SourceElement.NONE)
           .build();

   public PeroBowAbility(AbilityCore<PeroBowAbility> core) {
      super(core);
      this.isNew = true;
      // 30 equals COOLDOWN_TICKS of 600 divided by 20 ticks per second.
      this.setMaxCooldown(30.0D);
      this.addUseEvent(this::onUse);
   }

   private void onUse(LivingEntity entity, IAbility ability) {
      // Non-players and a cooling ability return early, and the cooldown is not restarted.
      if (!(entity instanceof PlayerEntity) || cooldownComponent.isOnCooldown()) {
         return;
      }

      PlayerEntity player = (PlayerEntity) entity;
      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) player.field_70170_p;
         Vector3d look = player.func_70040_Z().func_72432_b();
         // The look vector is projected onto the horizontal plane. When the player looks almost
         // straight up or down, the direction is rebuilt from the yaw alone with zero pitch so the
         // bow still lands behind the player.
         Vector3d flat = new Vector3d(look.field_72450_a, 0D, look.field_72449_c);
         if (flat.func_189985_c() < 0.01D) {
            flat = Vector3d.func_189986_a(0F, player.field_70177_z);
            flat = new Vector3d(flat.field_72450_a, 0D, flat.field_72449_c);
         }
         flat = flat.func_72432_b();

         // This is a horizontal unit vector perpendicular to flat. Its sign chooses which side the
         // first and last arrows use.
         Vector3d side = new Vector3d(-flat.field_72449_c, 0D, flat.field_72450_a);
         // The bow sits 1.45 blocks behind the player's feet position and 1.45 blocks up.
         Vector3d bowPos = player.func_213303_ch()
                 .func_178788_d(flat.func_186678_a(1.45D))
                 .func_72441_c(0D, 1.45D, 0D);

         PeroBowEntity bow = new PeroBowEntity(world);
         bow.func_70107_b(bowPos.field_72450_a, bowPos.field_72448_b, bowPos.field_72449_c);
         // The player's yaw is copied so the bow faces the same way as the player.
         bow.field_70177_z = player.field_70177_z;
         world.func_217376_c(bow);

         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_219610_bB, SoundCategory.PLAYERS,
                 1.15F, 1.45F);
         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_226138_eS_, SoundCategory.PLAYERS,
                 1.0F, 1.2F);
         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187737_v, SoundCategory.PLAYERS,
                 1.6F, 1.35F);

         // Two bursts at the bow, of 32 and 18 particles, with a wider spread on the first.
         world.func_195598_a(ParticleTypes.field_197592_C, bowPos.field_72450_a, bowPos.field_72448_b,
                 bowPos.field_72449_c, 32, 1.2D, 1.4D, 0.28D, 0.05D);
         world.func_195598_a(ParticleTypes.field_197624_q, bowPos.field_72450_a, bowPos.field_72448_b,
                 bowPos.field_72449_c, 18, 0.8D, 1.0D, 0.18D, 0.03D);

         // The outer arrows tilt their pitched look by 0.16 along side, start 0.62 blocks to
         // either side, and fly at 2.15 × 0.98 ≈ 2.11. The centre arrow has no offset and flies at
         // 2.15 × 1.08 ≈ 2.32.
         fireArrow(world, player, look.func_178787_e(side.func_186678_a(-0.16D)).func_72432_b(),
                 side.func_186678_a(-0.62D), 0.98D);
         fireArrow(world, player, look.func_72432_b(), Vector3d.field_186680_a, 1.08D);
         fireArrow(world, player, look.func_178787_e(side.func_186678_a(0.16D)).func_72432_b(),
                 side.func_186678_a(0.62D), 0.98D);
      }

      this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
   }

   private void fireArrow(ServerWorld world, PlayerEntity player, Vector3d direction, Vector3d sideOffset,
           double speedScale) {
      // Each arrow starts 1.35 blocks from the eyes along its own direction, then gets the side
      // offset and a 0.08 drop.
      Vector3d start = player.func_174824_e(1.0F)
              .func_178787_e(direction.func_186678_a(1.35D))
              .func_178787_e(sideOffset)
              .func_72441_c(0D, -0.08D, 0D);

      CandyArrowEntity arrow = new CandyArrowEntity(world, player, this, DAMAGE);
      arrow.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
      // Motion is set directly from the direction, so the arrows have no random spread.
      arrow.func_213317_d(direction.func_186678_a(ARROW_SPEED * speedScale));
      world.func_217376_c(arrow);
   }
}
