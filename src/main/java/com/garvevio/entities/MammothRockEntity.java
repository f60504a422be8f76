/*
 * Stationary rock tied to a MammothQuakeAbility cast: the synced DELAY counts down by one per
 * func_70071_h_ call, then the rock activates once and calls func_70106_y after more than 70
 * further ticks. Activation does work only on a ServerWorld, where it plays a sound, emits block
 * particles and damages living entities inside a box sized by SCALE. VARIANT, DELAY and SCALE sit
 * in synced entity data behind getVariant, getRockScale, isActivated and getProgress, while the
 * owner UUID, ability, hit set and tick counter are plain per-instance fields. The ability comes
 * only from the six-argument constructor and is never saved, so a rock loaded from NBT plays its
 * effects but deals no damage.
 */
package com.garvevio.entities;

import com.garvevio.abilities.MammothQuakeAbility;
import com.garvevio.init.ModEntities;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class MammothRockEntity extends Entity {
   /**
    * VARIANT, DELAY and SCALE are synced keys, written only by the spawning constructor, by
    * func_70037_a and, for DELAY, by the countdown in func_70071_h_.
    */
   private static final DataParameter<Integer> VARIANT = EntityDataManager.func_187226_a(MammothRockEntity.class, DataSerializers.field_187192_b);
   private static final DataParameter<Integer> DELAY = EntityDataManager.func_187226_a(MammothRockEntity.class, DataSerializers.field_187192_b);
   private static final DataParameter<Float> SCALE = EntityDataManager.func_187226_a(MammothRockEntity.class, DataSerializers.field_187193_c);
   /**
    * UUIDs this rock has already damaged; the search predicate skips them and the loop adds each
    * one before hitting it. Not saved, so it starts empty after a load.
    */
   private final Set<UUID> hitTargets = new HashSet<UUID>();
   private UUID ownerId;
   private MammothQuakeAbility ability;
   /**
    * Counts ticks since activation; it drives both removal and getProgress and is saved to NBT,
    * but it is not synced data.
    */
   private int activeTicks;
   /**
    * Makes activate() run once per instance; it is not saved, so a reloaded rock whose DELAY is
    * already zero runs activate() again.
    */
   private boolean activated;

   public MammothRockEntity(EntityType<? extends MammothRockEntity> type, World world) {
      super(type, world);
      this.field_70145_X = true;
   }

   /**
    * Keeps only the owner's UUID, so getOwner looks the player up again when damage is dealt; the
    * set calls work because func_70088_a has already registered the keys.
    */
   public MammothRockEntity(World world, PlayerEntity owner, MammothQuakeAbility ability, int variant, int delay, float scale) {
      this(ModEntities.MAMMOTH_ROCK.get(), world);
      this.ownerId = owner.func_110124_au();
      this.ability = ability;
      this.field_70180_af.func_187227_b(VARIANT, variant);
      this.field_70180_af.func_187227_b(DELAY, delay);
      this.field_70180_af.func_187227_b(SCALE, scale);
   }

   /**
    * Defaults are variant 0, no delay and scale 1, which is what an entity built from the
    * two-argument constructor uses.
    */
   protected void func_70088_a() {
      this.field_70180_af.func_187214_a(VARIANT, 0);
      this.field_70180_af.func_187214_a(DELAY, 0);
      this.field_70180_af.func_187214_a(SCALE, 1.0F);
   }

   public void func_70071_h_() {
      super.func_70071_h_();
      this.func_213293_j(0.0D, 0.0D, 0.0D);
      // Example: delay 5 gives five countdown ticks (5→0), activation on the sixth tick with
      // activeTicks 1, and func_70106_y once activeTicks reaches 71, seventy ticks later.
      int delay = this.field_70180_af.func_187225_a(DELAY);
      if (delay > 0) {
         this.field_70180_af.func_187227_b(DELAY, delay - 1);
      } else {
         if (!this.activated) {
            this.activated = true;
            this.activate();
         }

         ++this.activeTicks;
         if (this.activeTicks > 70) {
            this.func_70106_y();
         }

      }
   }

   public boolean isActivated() {
      // Also true when DELAY has reached zero but the activated flag is still false on this
      // instance, for example right after an NBT load.
      return this.activated || this.field_70180_af.func_187225_a(DELAY) <= 0;
   }

   public int getVariant() {
      return this.field_70180_af.func_187225_a(VARIANT);
   }

   public float getRockScale() {
      return this.field_70180_af.func_187225_a(SCALE);
   }

   public float getProgress(float partialTicks) {
      // Rises from 0 to 1 over the first 8 active ticks: activeTicks 4 with partialTicks 0.5 gives
      // 4.5 / 8 = 0.5625, and from 8 on it stays clamped at 1.
      return Math.min(1.0F, (this.activeTicks + partialTicks) / 8.0F);
   }

   private void activate() {
      // Needs both field_72995_K false and a ServerWorld; otherwise activate() changes nothing
      // beyond the flag its caller already set.
      if (!this.field_70170_p.field_72995_K) {
         if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld)this.field_70170_p;
            serverWorld.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187835_fT, SoundCategory.PLAYERS, 1.25F, 0.65F);
            serverWorld.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d, Blocks.field_150346_d.func_176223_P()), this.func_226277_ct_(), this.func_226278_cu_() + 0.1D, this.func_226281_cx_(), 28, 0.8D, 0.2D, 0.8D, 0.08D);
            this.damageTargets();
         }
      }
   }

   /**
    * Does nothing when the owner cannot be resolved or no ability is held. The box is centred on
    * the rock, 2.1 × scale out on each side and 4.2 × scale up from its base: scale 1.5 gives a
    * 6.3 by 6.3 by 6.3 box. Each target takes 20 damage credited to the owner and ability, gains
    * 0.55 upward motion and has field_70133_I set true.
    */
   private void damageTargets() {
      PlayerEntity owner = this.getOwner();
      if (owner != null && this.ability != null) {
         double radius = 2.1D * this.getRockScale();
         AxisAlignedBB box = new AxisAlignedBB(this.func_226277_ct_() - radius, this.func_226278_cu_(), this.func_226281_cx_() - radius, this.func_226277_ct_() + radius, this.func_226278_cu_() + 4.2D * this.getRockScale(), this.func_226281_cx_() + radius);
         // Each living entity is hit at most once per rock
         Iterator<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, box, (candidate) -> {
            // Excludes the owner, anything failing func_70089_S or passing func_175149_v, and any
            // UUID already in hitTargets.
            return candidate != owner && candidate.func_70089_S() && !candidate.func_175149_v() && !this.hitTargets.contains(candidate.func_110124_au());
         }).iterator();

         while(targets.hasNext()) {
            LivingEntity target = targets.next();
            // Recorded before the damage call, so the target counts as hit whatever that call
            // returns.
            this.hitTargets.add(target.func_110124_au());
            target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), 20.0F);
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.55D, 0.0D));
            target.field_70133_I = true;
         }

      }
   }

   private PlayerEntity getOwner() {
      // Returns null on any world that is not a ServerWorld, when no owner UUID is stored, or when
      // the entity found for it is not a PlayerEntity.
      if (this.ownerId != null && this.field_70170_p instanceof ServerWorld) {
         Entity entity = ((ServerWorld)this.field_70170_p).func_217461_a(this.ownerId);
         return entity instanceof PlayerEntity ? (PlayerEntity)entity : null;
      } else {
         return null;
      }
   }

   protected void func_70037_a(CompoundNBT tag) {
      // Overwrites the defaults from func_70088_a; activated and hitTargets are not restored and
      // the ability stays null.
      this.activeTicks = tag.func_74762_e("ActiveTicks");
      this.field_70180_af.func_187227_b(VARIANT, tag.func_74762_e("Variant"));
      this.field_70180_af.func_187227_b(DELAY, tag.func_74762_e("Delay"));
      this.field_70180_af.func_187227_b(SCALE, tag.func_74760_g("Scale"));
      if (tag.func_186855_b("Owner")) {
         this.ownerId = tag.func_186857_a("Owner");
      }

   }

   protected void func_213281_b(CompoundNBT tag) {
      tag.func_74768_a("ActiveTicks", this.activeTicks);
      tag.func_74768_a("Variant", this.getVariant());
      tag.func_74768_a("Delay", this.field_70180_af.func_187225_a(DELAY));
      tag.func_74776_a("Scale", this.getRockScale());
      // Owner is written only when set, matching the presence check on the read side.
      if (this.ownerId != null) {
         tag.func_186854_a("Owner", this.ownerId);
      }

   }

   public IPacket<?> func_213297_N() {
      // Uses Forge's spawn packet so the client can create this modded entity type.
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
