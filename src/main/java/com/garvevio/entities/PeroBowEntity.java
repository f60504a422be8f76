/*
 * Short-lived, motionless entity with no synced or saved state: each tick it zeroes its motion and
 * removes itself once field_70173_aa reaches LIFE_TICKS, while getProgress gives the 0 to 1
 * fraction of that life used so far.
 */
package com.garvevio.entities;

import com.garvevio.init.ModEntities;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

public class PeroBowEntity extends Entity {
   /**
    * Sets both the removal tick and the getProgress divisor.
    */
   private static final int LIFE_TICKS = 24;

   public PeroBowEntity(EntityType<? extends PeroBowEntity> type, World world) {
      super(type, world);
      this.field_70145_X = true;
   }

   public PeroBowEntity(World world) {
      this(ModEntities.PERO_BOW.get(), world);
   }

   protected void func_70088_a() {
   }

   public void func_70071_h_() {
      super.func_70071_h_();
      this.func_213293_j(0.0D, 0.0D, 0.0D);
      // Removed when field_70173_aa reaches LIFE_TICKS, the same count at which getProgress reaches 1.
      if (this.field_70173_aa >= LIFE_TICKS) {
         this.func_70106_y();
      }

   }

   public float getProgress(float partialTicks) {
      // Example: field_70173_aa 12 with partialTicks 0.5 gives 12.5 / 24 ≈ 0.52.
      return Math.min(1.0F, (this.field_70173_aa + partialTicks) / LIFE_TICKS);
   }

   protected void func_70037_a(CompoundNBT tag) {
   }

   protected void func_213281_b(CompoundNBT tag) {
   }

   public IPacket<?> func_213297_N() {
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
