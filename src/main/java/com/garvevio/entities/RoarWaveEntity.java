/*
 * Motionless wave entity whose maximum radius and lifetime in ticks are carried in synced data,
 * with defaults of 6 and 24. It zeroes its motion every tick and removes itself once
 * field_70173_aa reaches the lifetime. getProgress gives how far through that lifetime it is, and
 * getMaxRadius is available beside it. NBT saves and restores both values.
 */
package com.garvevio.entities;

import com.garvevio.init.ModEntities;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public class RoarWaveEntity extends Entity {
   private static final DataParameter<Float> MAX_RADIUS = EntityDataManager.func_187226_a(RoarWaveEntity.class, DataSerializers.field_187193_c);
   private static final DataParameter<Integer> LIFE_TICKS = EntityDataManager.func_187226_a(RoarWaveEntity.class, DataSerializers.field_187192_b);

   public RoarWaveEntity(EntityType<? extends RoarWaveEntity> type, World world) {
      super(type, world);
      this.field_70145_X = true;
   }

   /**
    * Both values go into synced data registered by func_70088_a, replacing the defaults.
    */
   public RoarWaveEntity(World world, float maxRadius, int lifeTicks) {
      this(ModEntities.ROAR_WAVE.get(), world);
      this.field_70180_af.func_187227_b(MAX_RADIUS, maxRadius);
      this.field_70180_af.func_187227_b(LIFE_TICKS, lifeTicks);
   }

   protected void func_70088_a() {
      this.field_70180_af.func_187214_a(MAX_RADIUS, 6.0F);
      this.field_70180_af.func_187214_a(LIFE_TICKS, 24);
   }

   public void func_70071_h_() {
      super.func_70071_h_();
      this.func_213293_j(0.0D, 0.0D, 0.0D);
      // A lifetime of 0 or less removes the wave on its first tick.
      if (this.field_70173_aa >= this.getLifeTicks()) {
         this.func_70106_y();
      }

   }

   public float getMaxRadius() {
      return this.field_70180_af.func_187225_a(MAX_RADIUS);
   }

   public int getLifeTicks() {
      return this.field_70180_af.func_187225_a(LIFE_TICKS);
   }

   public float getProgress(float partialTicks) {
      // The divisor is at least 1, so a lifetime of 0 or below cannot divide by zero; with
      // lifetime 20, field_70173_aa 5 and partialTicks 0.5 give 5.5 / 20 = 0.275.
      return Math.min(1.0F, (this.field_70173_aa + partialTicks) / Math.max(1.0F, this.getLifeTicks()));
   }

   protected void func_70037_a(CompoundNBT tag) {
      // Values read here overwrite the defaults set by func_70088_a.
      this.field_70180_af.func_187227_b(MAX_RADIUS, tag.func_74760_g("MaxRadius"));
      this.field_70180_af.func_187227_b(LIFE_TICKS, tag.func_74762_e("LifeTicks"));
   }

   protected void func_213281_b(CompoundNBT tag) {
      tag.func_74776_a("MaxRadius", this.getMaxRadius());
      tag.func_74768_a("LifeTicks", this.getLifeTicks());
   }

   public IPacket<?> func_213297_N() {
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
