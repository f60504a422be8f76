/*
 * Implements a three-mode wish ability: the current mode picks whether a use runs the heal,
 * strength or help branch, and each branch also summons a short-lived Majin. onUse dispatches on
 * the mode held by altModeComponent, and onModeChanged keeps the display name and icon in step
 * with it. Summoned Majins are tracked by UUID in temporaryMajins; onTick counts them down and
 * despawns them, and onRemove discards any still listed. The strength wish delays its own cooldown
 * through strengthCooldownDelay, which onTick counts down before starting the cooldown.
 */
package com.garvevio.abilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.MrMagicalCart.cartaddon.entities.mobs.ability.MajinEntity;
import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.minecraft.block.BlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;

public class HoyaWishAbility extends Ability {

   /**
    * Cooldowns and durations are in game ticks at 20 per second: heal 80 s, strength 40 s,
    * strength effect 60 s, help 150 s.
    */
   private static final float HEAL_COOLDOWN_TICKS = 1600.0F;
   private static final float STRENGTH_COOLDOWN_TICKS = 800.0F;
   private static final int STRENGTH_DURATION_TICKS = 1200;
   private static final float HELP_COOLDOWN_TICKS = 3000.0F;
   /**
    * Outer radius in blocks of the help teleport; the inner radius of 8 is fixed in
    * findRandomTeleportPosition.
    */
   private static final int TELEPORT_RANGE = 100;
   /**
    * A Majin is despawned 60 ticks, about 3 seconds, after being summoned.
    */
   private static final int MAJIN_LIFE_TICKS = 60;

   private static final ResourceLocation HEAL_ICON =
      new ResourceLocation("garvevio", "textures/abilities/hoya_wish_heal.png");
   private static final ResourceLocation STRENGTH_ICON =
      new ResourceLocation("garvevio", "textures/abilities/hoya_wish_strength.png");
   private static final ResourceLocation HELP_ICON =
      new ResourceLocation("garvevio", "textures/abilities/hoya_wish_help.png");

   /**
    * The three advanced description lines follow the mode order heal, strength, help. The ability
    * unlocks only while AbilityFruitHelper.hasFruit accepts the user with HOYA_HOYA_NO_MI.
    */
   public static final AbilityCore<HoyaWishAbility> INSTANCE = new AbilityCore.Builder<>(
      "Hoya Wish",
      AbilityCategory.DEVIL_FRUITS,
      HoyaWishAbility::new
   ).setIcon(HEAL_ICON)
    .addDescriptionLine("Changes between three wishes with the alternate mode keybind.")
    .addDescriptionLine("Wish for heal restores 20% of the user's health.")
    .addDescriptionLine("Wish for Strenght grants Strength II for 1 minute.")
    .addDescriptionLine("Wish for Help teleports the user and calls a Majin behind them.")
    .addAdvancedDescriptionLine(CooldownComponent.getTooltip(HEAL_COOLDOWN_TICKS))
    .addAdvancedDescriptionLine(CooldownComponent.getTooltip(STRENGTH_COOLDOWN_TICKS))
    .addAdvancedDescriptionLine(CooldownComponent.getTooltip(HELP_COOLDOWN_TICKS))
    .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, CartAbilities.HOYA_HOYA_NO_MI))
    .setSourceHakiNature(SourceHakiNature.SPECIAL)
    .build();

   private final AltModeComponent<WishMode> altModeComponent;
   /**
    * Shared between the spawn code and the tick and remove handlers; each entry is a UUID plus a
    * remaining-ticks counter.
    */
   private final List<TimedMajin> temporaryMajins = new ArrayList<>();
   // Ticks left of the strength wish before its cooldown starts.
   private int strengthCooldownDelay;

   public HoyaWishAbility(AbilityCore<HoyaWishAbility> core) {
      super(core);
      // Modes cycle over WishMode starting at HEAL, and every change goes through onModeChanged.
      this.altModeComponent = new AltModeComponent<>(this, WishMode.class, WishMode.HEAL)
         .addChangeModeEvent(this::onModeChanged);
      this.isNew = true;
      this.setMaxCooldown(150.0D);

      this.addComponents(this.altModeComponent);
      this.addUseEvent(this::onUse);
      this.addTickEvent(this::onTick);
      this.addRemoveEvent(this::onRemove);
      // Sets the name and icon for HEAL so they match the component's starting mode before any
      // mode change.
      this.updateMode(WishMode.HEAL);
   }

   private void onUse(LivingEntity entity, IAbility ability) {
      // A use is ignored for non-players, while the cooldown runs, and while a strength wish is
      // still active, because its cooldown has not started yet. The default branch below covers
      // HEAL.
      if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown() || this.strengthCooldownDelay > 0) {
         return;
      }

      PlayerEntity player = (PlayerEntity) entity;

      switch (this.altModeComponent.getCurrentMode()) {
         case STRENGTH:
            this.useStrengthWish(player);
            break;
         case HELP:
            this.useHelpWish(player);
            break;
         default:
            this.useHealWish(player);
            break;
      }
   }

   private void onTick(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof PlayerEntity)) {
         return;
      }

      PlayerEntity player = (PlayerEntity) entity;
      // Strength counter: 1200 on use, minus one per tick. At zero the 800-tick cooldown starts,
      // so the next wish is possible about 2000 ticks after a strength wish.
      if (this.strengthCooldownDelay > 0) {
         this.strengthCooldownDelay--;

         // Particles are sent only when field_70173_aa is a multiple of 20, so roughly once a
         // second rather than every tick.
         if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld && player.field_70173_aa % 20 == 0) {
            ((ServerWorld) player.field_70170_p).func_195598_a(
               ParticleTypes.field_197614_g,
               player.func_226277_ct_(),
               player.func_226278_cu_() + 1.0D,
               player.func_226281_cx_(),
               8,
               0.7D,
               0.5D,
               0.7D,
               0.08D
            );
         }

         if (this.strengthCooldownDelay <= 0) {
            this.cooldownComponent.startCooldown(player, STRENGTH_COOLDOWN_TICKS);
         }
      }

      // Majin bookkeeping runs every tick whether or not a strength wish is active, but only when
      // the world is a ServerWorld and field_72995_K is false.
      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
         this.tickTemporaryMajins((ServerWorld) player.field_70170_p);
      }
   }

   private void onRemove(LivingEntity entity, IAbility ability) {
      if (!entity.field_70170_p.field_72995_K && entity.field_70170_p instanceof ServerWorld) {
         // Majins still listed are despawned at once rather than waiting out their timers, and the
         // list is emptied.
         this.removeTemporaryMajins((ServerWorld) entity.field_70170_p);
      }
   }

   private void onModeChanged(LivingEntity entity, IAbility ability, WishMode mode) {
      this.updateMode(mode);
   }

   /**
    * The name comes from WishMode.getDisplayName. Any mode other than STRENGTH or HELP falls back
    * to the heal icon.
    */
   private void updateMode(WishMode mode) {
      this.setDisplayName(new StringTextComponent(mode.getDisplayName()));

      switch (mode) {
         case STRENGTH:
            this.setDisplayIcon(STRENGTH_ICON);
            break;
         case HELP:
            this.setDisplayIcon(HELP_ICON);
            break;
         default:
            this.setDisplayIcon(HEAL_ICON);
            break;
      }
   }

   private void useHealWish(PlayerEntity player) {
      // The amount is 20% of func_110138_aP; for example 20.0 gives 4.0.
      player.func_70691_i(player.func_110138_aP() * 0.2F);

      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) player.field_70170_p;
         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 0.9F, 1.55F);
         world.func_195598_a(
            ParticleTypes.field_197633_z,
            player.func_226277_ct_(),
            player.func_226278_cu_() + 1.2D,
            player.func_226281_cx_(),
            10,
            0.7D,
            0.6D,
            0.7D,
            0.02D
         );
         this.spawnMajinBehind(world, player);
      }

      // The cooldown is started outside the ServerWorld branch, so it runs on either side.
      this.cooldownComponent.startCooldown(player, HEAL_COOLDOWN_TICKS);
   }

   private void useStrengthWish(PlayerEntity player) {
      player.func_195064_c(new EffectInstance(Effects.field_76420_g, STRENGTH_DURATION_TICKS, 1, false, true));
      // No cooldown is started here; onTick starts it once this counter reaches zero, and onUse
      // refuses use until then.
      this.strengthCooldownDelay = STRENGTH_DURATION_TICKS;

      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) player.field_70170_p;
         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_193784_dd, SoundCategory.PLAYERS, 1.0F, 0.8F);
         world.func_195598_a(
            ParticleTypes.field_197607_R,
            player.func_226277_ct_(),
            player.func_226278_cu_() + 1.0D,
            player.func_226281_cx_(),
            24,
            0.8D,
            0.7D,
            0.8D,
            0.08D
         );
         this.spawnMajinBehind(world, player);
      }
   }

   private void useHelpWish(PlayerEntity player) {
      if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
         ServerWorld world = (ServerWorld) player.field_70170_p;
         // The target is chosen before anything moves; if no sampled spot passes the check, the
         // current block position comes back.
         BlockPos target = this.findRandomTeleportPosition(world, player);
         // Captured before the teleport so the first particle burst marks the departure point.
         Vector3d oldPos = player.func_213303_ch();

         world.func_195598_a(
            ParticleTypes.field_197599_J,
            oldPos.field_72450_a,
            oldPos.field_72448_b + 1.0D,
            oldPos.field_72449_c,
            40,
            0.9D,
            1.0D,
            0.9D,
            0.18D
         );
         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 1.2F, 0.85F);

         // Adding 0.5 puts the player at the centre of the target block column.
         player.func_70634_a(target.func_177958_n() + 0.5D, target.func_177956_o(), target.func_177952_p() + 0.5D);
         player.field_70143_R = 0.0F;

         world.func_195598_a(
            ParticleTypes.field_197599_J,
            player.func_226277_ct_(),
            player.func_226278_cu_() + 1.0D,
            player.func_226281_cx_(),
            55,
            1.0D,
            1.0D,
            1.0D,
            0.2D
         );
         world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187534_aX, SoundCategory.PLAYERS, 1.4F, 1.15F);
         // Called after the teleport, so the Majin appears at the arrival point.
         this.spawnMajinBehind(world, player);
      }

      this.cooldownComponent.startCooldown(player, HELP_COOLDOWN_TICKS);
   }

   private BlockPos findRandomTeleportPosition(ServerWorld world, PlayerEntity player) {
      BlockPos origin = player.func_233580_cy_();

      // At most 24 random samples. Distance ranges from 8 up to just under TELEPORT_RANGE; for
      // example a random value of 0.5 gives 8 + 0.5 × 92 = 54 blocks. The x and z offsets are cos
      // and sin of the angle times that distance, rounded to whole blocks.
      for (int i = 0; i < 24; i++) {
         double angle = this.random.nextDouble() * Math.PI * 2.0D;
         double distance = 8.0D + this.random.nextDouble() * (TELEPORT_RANGE - 8);
         int x = origin.func_177958_n() + (int) Math.round(Math.cos(angle) * distance);
         int z = origin.func_177952_p() + (int) Math.round(Math.sin(angle) * distance);
         int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
         BlockPos pos = new BlockPos(x, y, z);

         if (this.isSafeTeleportPosition(world, pos)) {
            return pos;
         }
      }

      // The fallback origin is returned without being checked by isSafeTeleportPosition.
      return origin;
   }

   private boolean isSafeTeleportPosition(ServerWorld world, BlockPos pos) {
      // Rejects heights of 1 or less and anything within 2 of func_217301_I().
      if (pos.func_177956_o() <= 1 || pos.func_177956_o() >= world.func_217301_I() - 2) {
         return false;
      }

      BlockState ground = world.func_180495_p(pos.func_177977_b());
      // Three conditions must all hold: the block under pos fails the func_197766_b shape test,
      // and func_175623_d accepts both pos and the block from func_177984_a.
      return !ground.func_196952_d(world, pos.func_177977_b()).func_197766_b()
         && world.func_175623_d(pos)
         && world.func_175623_d(pos.func_177984_a());
   }

   private void spawnMajinBehind(ServerWorld world, PlayerEntity player) {
      Vector3d look = player.func_70040_Z();
      Vector3d forward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);

      // If the horizontal part of the look vector is below 0.01 by func_189985_c, a vector built
      // from field_70177_z is flattened instead, so the normalisation below never works on a
      // near-zero vector.
      if (forward.func_189985_c() < 0.01D) {
         forward = Vector3d.func_189986_a(0.0F, player.field_70177_z);
         forward = new Vector3d(forward.field_72450_a, 0.0D, forward.field_72449_c);
      }

      forward = forward.func_72432_b();
      // The spawn point is 2.2 units from the player's position along the flattened direction,
      // opposite to forward.
      Vector3d spawnPos = player.func_213303_ch().func_178788_d(forward.func_186678_a(2.2D));

      MajinEntity majin = new MajinEntity(world, player);
      // The Majin keeps the player's height and field_70177_z, so it faces the same way as the
      // player.
      majin.func_70080_a(spawnPos.field_72450_a, player.func_226278_cu_(), spawnPos.field_72449_c, player.field_70177_z, 0.0F);
      world.func_217376_c(majin);
      // Only the UUID is kept; tickTemporaryMajins looks the entity up again each tick.
      this.temporaryMajins.add(new TimedMajin(majin.func_110124_au(), MAJIN_LIFE_TICKS));

      world.func_195598_a(ParticleTypes.field_197613_f, spawnPos.field_72450_a, player.func_226278_cu_() + 0.8D, spawnPos.field_72449_c, 22, 0.8D, 0.7D, 0.8D, 0.05D);
      world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_191248_br, SoundCategory.PLAYERS, 1.0F, 0.75F);
   }

   private void tickTemporaryMajins(ServerWorld world) {
      Iterator<TimedMajin> iterator = this.temporaryMajins.iterator();

      while (iterator.hasNext()) {
         TimedMajin timedMajin = iterator.next();
         // The counter drops before the checks, so an entry added with 60 expires on the 60th tick
         // after it was added.
         timedMajin.lifeTicks--;

         Entity entity = world.func_217461_a(timedMajin.id);
         // An entry is dropped when its time is up, when the UUID no longer resolves, or when
         // func_70089_S is false. Removing through the iterator avoids a
         // ConcurrentModificationException from the ArrayList.
         if (timedMajin.lifeTicks <= 0 || entity == null || !entity.func_70089_S()) {
            // The effect and func_70106_y apply only when the entity could still be found.
            if (entity != null) {
               world.func_195598_a(
                  ParticleTypes.field_197613_f,
                  entity.func_226277_ct_(),
                  entity.func_226278_cu_() + 0.8D,
                  entity.func_226281_cx_(),
                  16,
                  0.7D,
                  0.5D,
                  0.7D,
                  0.04D
               );
               entity.func_70106_y();
            }
            iterator.remove();
         }
      }
   }

   private void removeTemporaryMajins(ServerWorld world) {
      for (TimedMajin timedMajin : this.temporaryMajins) {
         Entity entity = world.func_217461_a(timedMajin.id);
         if (entity != null) {
            entity.func_70106_y();
         }
      }

      this.temporaryMajins.clear();
   }

   /**
    * id never changes, while lifeTicks is counted down in place by tickTemporaryMajins.
    */
   private static class TimedMajin {

      private final UUID id;
      private int lifeTicks;

      private TimedMajin(UUID id, int lifeTicks) {
         this.id = id;
         this.lifeTicks = lifeTicks;
      }
   }

   /**
    * Each label is used both as the ability's display name and as the toString result.
    */
   private enum WishMode {
      HEAL("Wish for heal"),
      STRENGTH("Wish for Strenght"),
      HELP("Wish for Help");

      private final String displayName;

      WishMode(String displayName) {
         this.displayName = displayName;
      }

      private String getDisplayName() {
         return this.displayName;
      }

      @Override
      public String toString() {
         return this.displayName;
      }
   }
}
