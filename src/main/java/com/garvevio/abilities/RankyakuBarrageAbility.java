/*
 * Spins the player in place, then fires a fan of Rankyaku projectiles. A use by a player who is
 * off cooldown and not already spinning stores the normalized look direction, starts the cooldown
 * at once and sets `spinning`. Each tick then turns the player 32 degrees and, every fourth spin
 * tick on a ServerWorld, plays a sound and emits particles. After SPIN_TICKS ticks, fireBarrage
 * launches PROJECTILES blades along the stored direction, and the spin state is reset so the
 * ability can be used again.
 */
package com.garvevio.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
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
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.entities.projectiles.rokushiki.RankyakuProjectile;

public class RankyakuBarrageAbility extends Ability
{
   private static final float COOLDOWN_TICKS = 700.0F;
   private static final float DAMAGE = 7.0F;
   /**
    * At 32 degrees per tick, 36 ticks turn the player 1152 degrees, just over three full turns,
    * before the blades fly.
    */
   private static final int SPIN_TICKS = 36;
   /**
    * With 10 blades the fan has no center blade, because the spread in fireBarrage is symmetric
    * around index 4.5.
    */
   private static final int PROJECTILES = 10;

   public static final AbilityCore<RankyakuBarrageAbility> INSTANCE = new AbilityCore.Builder<>(
      "Rankyaku Barrage",
      "rankyaku_barrage",
      AbilityCategory.RACIAL,
      AbilityType.ACTION,
      RankyakuBarrageAbility::new)
      .addDescriptionLine(new StringTextComponent("Spins in place, then releases a barrage of Rankyaku blades."))
      .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
         CooldownComponent.getTooltip(COOLDOWN_TICKS),
         DealDamageComponent.getTooltip(DAMAGE))
      .setIcon(new ResourceLocation("garvevio", "textures/abilities/rankyaku_barrage.png"))
      .setUnlockCheck(user -> EntityStatsCapability.get(user).isHuman())
      .setSourceHakiNature(SourceHakiNature.IMBUING)
      .setSourceElement(SourceElement.AIR)
      .setSourceType(SourceType.SLASH, SourceType.FIST, SourceType.INDIRECT)
      .build();

   /**
    * Together with spinTicks and barrageDirection, this is the only state, and all three are reset
    * together when the barrage fires.
    */
   private boolean spinning;
   private int spinTicks;
   private Vector3d barrageDirection;

   public RankyakuBarrageAbility(AbilityCore<RankyakuBarrageAbility> core)
   {
      super(core);

      this.isNew = true;
      this.setMaxCooldown(35);

      this.addUseEvent(this::onUse);
      this.addTickEvent((entity, iAbility) -> onTick(entity, iAbility));
   }

   private void onUse(LivingEntity entity, IAbility iAbility)
   {
      if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown() || this.spinning)
         return;

      this.spinning = true;
      this.spinTicks = 0;
      // Captured at use, so the blades follow where the player looked when the spin began, not
      // where the spin leaves them facing.
      this.barrageDirection = entity.func_70040_Z().func_72432_b();
      // Started at use, so the cooldown already runs during the 36-tick spin.
      this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);

      if (!entity.field_70170_p.field_72995_K)
         entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 1.0F, 0.75F);
   }

   private void onTick(LivingEntity entity, IAbility iAbility)
   {
      if (!(entity instanceof PlayerEntity) || !this.spinning)
         return;

      PlayerEntity player = (PlayerEntity) entity;
      // The counter reaches 1 on the first tick, so the fire check at SPIN_TICKS runs on the 36th
      // tick after use.
      this.spinTicks++;
      // Turn the player each tick; the previous yaw is set so the spin renders as one step per tick
      player.field_70177_z += 32.0F;
      player.field_70126_B = player.field_70177_z - 32.0F;

      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
      {
         ServerWorld world = (ServerWorld) player.field_70170_p;

         // This fires at spin ticks 4, 8, …, 36, which is nine bursts.
         if (this.spinTicks % 4 == 0)
         {
            world.func_195598_a(ParticleTypes.field_197613_f, player.func_226277_ct_(), player.func_226278_cu_() + 0.45D, player.func_226281_cx_(), 6, 0.55D, 0.15D, 0.55D, 0.02D);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187730_dW, SoundCategory.PLAYERS, 0.45F, 1.6F);
         }
      }

      // On the client only the reset below runs, so both sides leave the spinning state on the
      // same tick.
      if (this.spinTicks >= SPIN_TICKS)
      {
         if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
            this.fireBarrage((ServerWorld) player.field_70170_p, player);

         this.spinning = false;
         this.spinTicks = 0;
         this.barrageDirection = null;
      }
   }

   private void fireBarrage(ServerWorld world, PlayerEntity player)
   {
      // If the stored direction is null or its func_189985_c value is 0.01 or less, the current
      // look vector is used instead.
      Vector3d direction = this.barrageDirection != null && this.barrageDirection.func_189985_c() > 0.01D
         ? this.barrageDirection.func_72432_b()
         : player.func_70040_Z().func_72432_b();
      // (-z, 0, x) is horizontal and at right angles to the direction. It shrinks to zero when
      // aiming straight up or down, which is why the fallback to (1, 0, 0) exists.
      Vector3d side = new Vector3d(-direction.field_72449_c, 0.0D, direction.field_72450_a);

      if (side.func_189985_c() < 0.01D)
         side = new Vector3d(1.0D, 0.0D, 0.0D);

      side = side.func_72432_b();
      // Blades start 0.9 along the direction from the func_174824_e(1.0F) point, not from the
      // player's feet.
      Vector3d start = player.func_174824_e(1.0F).func_178787_e(direction.func_186678_a(0.9D));

      // Fan the blades out sideways and stagger them slightly in height
      for (int i = 0; i < PROJECTILES; i++)
      {
         // (i - 4.5) × 0.055 runs from -0.2475 at i = 0 to +0.2475 at i = 9, in equal steps of
         // 0.055.
         double spread = (i - (PROJECTILES - 1) / 2.0D) * 0.055D;
         // i % 3 - 1 cycles through -1, 0 and 1, giving lifts of -0.035, 0 and 0.035.
         double lift = (i % 3 - 1) * 0.035D;
         Vector3d shotDirection = direction.func_178787_e(side.func_186678_a(spread)).func_72441_c(0.0D, lift, 0.0D).func_72432_b();

         RankyakuProjectile projectile = new RankyakuProjectile(world, player);
         // Spawn points spread three times as far sideways as the aim does (±0.7425 at the edges)
         // and twice as far vertically, so the blades do not overlap at launch.
         projectile.func_70107_b(start.field_72450_a + side.field_72450_a * spread * 3.0D, start.field_72448_b + lift * 2.0D, start.field_72449_c + side.field_72449_c * spread * 3.0D);
         projectile.setDamage(DAMAGE);
         projectile.setMaxLife(28);
         projectile.func_70186_c(shotDirection.field_72450_a, shotDirection.field_72448_b, shotDirection.field_72449_c, 3.1F, 1.5F);
         world.func_217376_c(projectile);
      }

      world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187524_aN, SoundCategory.PLAYERS, 1.0F, 1.45F);
   }
}
