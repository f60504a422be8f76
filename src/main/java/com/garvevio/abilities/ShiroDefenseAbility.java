/*
 * Charges and then raises a temporary 5 × 5 wall of stationary villager "defenders" in front of a
 * player. A use starts the ChargeComponent only when the player is off cooldown, not charging and
 * has no wall up. The charge callbacks play a start sound, emit particles every fourth tick, and
 * on completion spawn the wall and start the cooldown. Each spawned villager is recorded in
 * `defenders` with its UUID and intended position and yaw. Every later tick pins each defender
 * back to that spot and counts `defenseTicks` until the wall is removed at DURATION_TICKS, or
 * earlier when the player's func_70089_S() returns false. A non-empty `defenders` list is what
 * counts as an active wall, and removing the ability cancels any charge and clears the list.
 */
package com.garvevio.abilities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class ShiroDefenseAbility extends Ability
{
   /**
    * Starts only when the charge completes, so the charge time is not counted against it.
    */
   private static final float COOLDOWN_TICKS = 700.0F;
   private static final float CHARGE_TICKS = 20.0F;
   /**
    * Compared with defenseTicks, which grows by one for each server tick while a wall exists.
    */
   private static final int DURATION_TICKS = 100;
   /**
    * Used for both the column count and the row count, so the wall holds 25 villagers. For an even
    * size, such as 4, halfSize is 1, giving 3 columns of 4 rows.
    */
   private static final int WALL_SIZE = 5;
   private static final double WALL_DISTANCE = 3.0D;
   /**
    * Columns sit 0.9 apart, so the five column centers span 3.6 sideways.
    */
   private static final double SIDE_SPACING = 0.9D;
   private static final double HEIGHT_SPACING = 1.0D;
   private static final float DEFENDER_HEALTH = 100.0F;

   public static final AbilityCore<ShiroDefenseAbility> INSTANCE = new AbilityCore.Builder<>(
      "Shiro Defense",
      AbilityCategory.DEVIL_FRUITS,
      ShiroDefenseAbility::new)
      .setIcon(new ResourceLocation("garvevio", "textures/abilities/shiro_defense.png"))
      .addDescriptionLine("Charges briefly, then creates a temporary wall of Shiro defenders.")
      .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
      .addAdvancedDescriptionLine(ChargeComponent.getTooltip(CHARGE_TICKS))
      .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, CartAbilities.SHIRO_SHIRO_NO_MI))
      .build();

   private final ChargeComponent chargeComponent;
   /**
    * The only record of the spawned villagers. Entries leave it only through removeDefenders,
    * never one by one.
    */
   private final List<DefenseVillager> defenders = new ArrayList<>();
   private int defenseTicks;

   public ShiroDefenseAbility(AbilityCore<ShiroDefenseAbility> core)
   {
      super(core);
      this.chargeComponent = new ChargeComponent(this)
         .addStartEvent(this::onStartCharging)
         .addTickEvent(this::onCharging)
         .addEndEvent(this::onEndCharging);

      this.isNew = true;
      this.setMaxCooldown(35);
      this.addComponents(this.chargeComponent);

      this.addUseEvent(this::onUse);
      this.addTickEvent((entity, iAbility) -> onTick(entity, iAbility));
      this.addRemoveEvent(this::onRemove);
   }

   private void onUse(LivingEntity entity, IAbility iAbility)
   {
      // hasActiveDefense blocks a second wall while one is still standing.
      if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown() || this.chargeComponent.isCharging() || this.hasActiveDefense())
         return;

      this.chargeComponent.startCharging(entity, CHARGE_TICKS);
   }

   private void onStartCharging(LivingEntity entity, IAbility iAbility)
   {
      // No side check is made here, unlike the other callbacks.
      entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_206941_N, SoundCategory.PLAYERS, 1.0F, 1.25F);
   }

   private void onCharging(LivingEntity entity, IAbility iAbility)
   {
      if (entity.field_70170_p.field_72995_K || !(entity.field_70170_p instanceof ServerWorld) || entity.field_70173_aa % 4 != 0)
         return;

      ServerWorld world = (ServerWorld) entity.field_70170_p;
      world.func_195598_a(ParticleTypes.field_197632_y, entity.func_226277_ct_(), entity.func_226278_cu_() + 1.1D, entity.func_226281_cx_(), 8, 0.7D, 0.45D, 0.7D, 0.02D);
   }

   private void onEndCharging(LivingEntity entity, IAbility iAbility)
   {
      if (!(entity instanceof PlayerEntity) || entity.field_70170_p.field_72995_K || !(entity.field_70170_p instanceof ServerWorld))
         return;

      PlayerEntity player = (PlayerEntity) entity;
      ServerWorld world = (ServerWorld) player.field_70170_p;
      this.spawnDefenseWall(world, player);
      world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187915_go, SoundCategory.PLAYERS, 1.2F, 0.8F);
      // The cooldown starts after the wall is spawned, so it is skipped if the early return above
      // is taken.
      this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
   }

   private void onTick(LivingEntity entity, IAbility iAbility)
   {
      if (!(entity instanceof PlayerEntity) || !this.hasActiveDefense())
         return;

      PlayerEntity player = (PlayerEntity) entity;
      if (player.field_70170_p.field_72995_K || !(player.field_70170_p instanceof ServerWorld))
         return;

      ServerWorld world = (ServerWorld) player.field_70170_p;
      // The defenders are pinned before the count is checked, so on the removal tick they are
      // still snapped back before being discarded.
      this.keepDefendersStill(world);
      this.defenseTicks++;

      if (this.defenseTicks >= DURATION_TICKS || !player.func_70089_S())
         this.removeDefenders(world);
   }

   private void onRemove(LivingEntity entity, IAbility iAbility)
   {
      // The charge is stopped first so that a charge in progress cannot outlast the ability.
      if (this.chargeComponent.isCharging())
         this.chargeComponent.forceStopCharging(entity);

      if (!entity.field_70170_p.field_72995_K && entity.field_70170_p instanceof ServerWorld)
         this.removeDefenders((ServerWorld) entity.field_70170_p);
   }

   private void spawnDefenseWall(ServerWorld world, PlayerEntity player)
   {
      // Any earlier wall is cleared first, so only one set of defenders is ever tracked.
      this.removeDefenders(world);
      this.defenseTicks = 0;

      Vector3d look = player.func_70040_Z();
      // The vertical part of the look is dropped so the wall stands upright.
      Vector3d forward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
      // Looking straight up or down leaves no horizontal direction, so fall back to the yaw
      if (forward.func_189985_c() < 0.01D)
      {
         forward = Vector3d.func_189986_a(0.0F, player.field_70177_z);
         forward = new Vector3d(forward.field_72450_a, 0.0D, forward.field_72449_c);
      }

      forward = forward.func_72432_b();
      // (-z, 0, x) is at right angles to forward, and the columns are laid out along it.
      Vector3d side = new Vector3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);
      // The wall's middle column stands WALL_DISTANCE ahead of the player's position.
      Vector3d center = player.func_213303_ch().func_178787_e(forward.func_186678_a(WALL_DISTANCE));
      int halfSize = (WALL_SIZE - 1) / 2;

      for (int column = -halfSize; column <= halfSize; column++)
      {
         Vector3d columnBase = center.func_178787_e(side.func_186678_a(column * SIDE_SPACING));
         // Each column looks for its own ground, so columns follow uneven terrain separately.
         Vector3d standingBase = this.findStandingBase(world, columnBase, player.func_233580_cy_().func_177956_o());

         for (int row = 0; row < WALL_SIZE; row++)
         {
            Vector3d position = standingBase.func_72441_c(0.0D, row * HEIGHT_SPACING, 0.0D);
            // The player's yaw plus 180 points the defenders back toward the user.
            this.spawnDefender(world, position, player.field_70177_z + 180.0F);
         }
      }
   }

   // Scans downward from a few blocks above the user for solid ground with free space on top
   private Vector3d findStandingBase(ServerWorld world, Vector3d center, int userY)
   {
      for (int y = userY + 3; y >= userY - 6; y--)
      {
         BlockPos ground = new BlockPos(center.field_72450_a, y, center.field_72449_c);
         BlockPos base = ground.func_177984_a();
         BlockState groundState = world.func_180495_p(ground);
         BlockState baseState = world.func_180495_p(base);

         if (!groundState.func_196952_d(world, ground).func_197766_b() && (world.func_175623_d(base) || baseState.func_185904_a().func_76222_j()))
            return new Vector3d(center.field_72450_a, base.func_177956_o(), center.field_72449_c);
      }

      // If none of the ten levels matches, the column stands at the user's own y.
      return new Vector3d(center.field_72450_a, userY, center.field_72449_c);
   }

   private void spawnDefender(ServerWorld world, Vector3d position, float yaw)
   {
      // If creation returns null, nothing is spawned or recorded for this slot.
      VillagerEntity villager = EntityType.field_200756_av.func_200721_a(world);
      if (villager == null)
         return;

      villager.func_70080_a(position.field_72450_a, position.field_72448_b, position.field_72449_c, yaw, 0.0F);
      villager.func_94061_f(true);
      villager.func_189654_d(true);
      villager.func_174810_b(true);
      villager.func_110163_bv();
      villager.func_200203_b(new StringTextComponent("Shiro Defender"));
      villager.func_174805_g(false);
      // DEFENDER_HEALTH is applied to the attribute first, when it exists, and then passed to
      // func_70606_j.
      if (villager.func_110148_a(Attributes.field_233818_a_) != null)
         villager.func_110148_a(Attributes.field_233818_a_).func_111128_a(DEFENDER_HEALTH);
      villager.func_70606_j(DEFENDER_HEALTH);
      world.func_217376_c(villager);
      // The intended position is stored rather than the entity's later one, so keepDefendersStill
      // always returns it to the spot chosen here.
      this.defenders.add(new DefenseVillager(villager.func_110124_au(), position, yaw));
   }

   private void keepDefendersStill(ServerWorld world)
   {
      for (DefenseVillager defender : this.defenders)
      {
         Entity entity = world.func_217461_a(defender.id);
         // A missing villager is skipped but stays in the list, so the wall still counts as active
         // until the timeout.
         if (entity == null)
            continue;

         entity.func_213293_j(0.0D, 0.0D, 0.0D);
         entity.func_70080_a(defender.position.field_72450_a, defender.position.field_72448_b, defender.position.field_72449_c, defender.yaw, 0.0F);
         // Forces the reset position and motion to be sent to clients
         entity.field_70133_I = true;
      }
   }

   private void removeDefenders(ServerWorld world)
   {
      for (DefenseVillager defender : this.defenders)
      {
         Entity entity = world.func_217461_a(defender.id);
         if (entity != null)
            entity.func_70106_y();
      }

      // Emptying the list is what ends hasActiveDefense and lets the ability be used again.
      this.defenders.clear();
      this.defenseTicks = 0;
   }

   private boolean hasActiveDefense()
   {
      return !this.defenders.isEmpty();
   }

   /**
    * An unchangeable snapshot of one defender, holding the UUID for lookup plus the position and
    * yaw to restore each tick.
    */
   private static class DefenseVillager
   {
      private final UUID id;
      private final Vector3d position;
      private final float yaw;

      private DefenseVillager(UUID id, Vector3d position, float yaw)
      {
         this.id = id;
         this.position = position;
         this.yaw = yaw;
      }
   }
}
