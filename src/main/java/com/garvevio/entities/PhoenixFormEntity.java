/*
 * Entity that follows a player. Each tick it copies the owner's current and previous position and
 * rotation onto itself, and when the owner cannot be found or fails func_70089_S, the side where
 * field_72995_K is false calls func_70106_y. The owner UUID lives both in a plain field and in the
 * synced OWNER slot, so an instance that never ran the player constructor can still learn it;
 * getOwner copies the synced value into the field on first use. NBT stores only the owner UUID and
 * also writes it back into synced data on load.
 */
package com.garvevio.entities;

import com.garvevio.init.ModEntities;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class PhoenixFormEntity extends Entity {
   /**
    * Optional so the slot can stay empty until an owner is known.
    */
   private static final DataParameter<Optional<UUID>> OWNER = EntityDataManager.func_187226_a(PhoenixFormEntity.class, DataSerializers.field_187203_m);
   private UUID ownerId;

   public PhoenixFormEntity(EntityType<? extends PhoenixFormEntity> type, World world) {
      super(type, world);
      this.field_70145_X = true;
   }

   public PhoenixFormEntity(World world, PlayerEntity owner) {
      this(ModEntities.PHOENIX_FORM.get(), world);
      this.ownerId = owner.func_110124_au();
      this.field_70180_af.func_187227_b(OWNER, Optional.of(this.ownerId));
   }

   protected void func_70088_a() {
      this.field_70180_af.func_187214_a(OWNER, Optional.empty());
   }

   public void func_70071_h_() {
      super.func_70071_h_();
      this.func_213293_j(0.0D, 0.0D, 0.0D);
      PlayerEntity owner = this.getOwner();
      if (owner != null && owner.func_70089_S()) {
         this.func_70107_b(owner.func_226277_ct_(), owner.func_226278_cu_(), owner.func_226281_cx_());
         // Previous-tick position and rotation fields are copied along with the current ones, so
         // both sets match the owner's on this tick.
         this.field_70169_q = owner.field_70169_q;
         this.field_70167_r = owner.field_70167_r;
         this.field_70166_s = owner.field_70166_s;
         this.field_70177_z = owner.field_70177_z;
         this.field_70126_B = owner.field_70126_B;
         this.field_70125_A = owner.field_70125_A;
         this.field_70127_C = owner.field_70127_C;
      } else if (!this.field_70170_p.field_72995_K) {
         this.func_70106_y();
      }

   }

   private PlayerEntity getOwner() {
      UUID id = this.ownerId;
      if (id == null) {
         // Fallback for an instance built without an owner: the synced value is cached in ownerId
         // so later calls skip this read.
         Optional<UUID> syncedOwner = this.field_70180_af.func_187225_a(OWNER);
         if (syncedOwner.isPresent()) {
            id = syncedOwner.get();
            this.ownerId = id;
         }
      }

      if (id == null) {
         return null;
      } else if (this.field_70170_p instanceof ServerWorld) {
         // The UUID lookup can return any entity type, so the result is filtered to PlayerEntity;
         // other worlds use func_217371_b, which already yields a PlayerEntity.
         Entity entity = ((ServerWorld)this.field_70170_p).func_217461_a(id);
         return entity instanceof PlayerEntity ? (PlayerEntity)entity : null;
      } else {
         return this.field_70170_p.func_217371_b(id);
      }
   }

   protected void func_70037_a(CompoundNBT tag) {
      if (tag.func_186855_b("Owner")) {
         this.ownerId = tag.func_186857_a("Owner");
         // Writing the synced slot as well lets getOwner resolve through either the field or
         // synced data.
         this.field_70180_af.func_187227_b(OWNER, Optional.of(this.ownerId));
      }

   }

   protected void func_213281_b(CompoundNBT tag) {
      if (this.ownerId != null) {
         tag.func_186854_a("Owner", this.ownerId);
      }

   }

   public IPacket<?> func_213297_N() {
      return NetworkHooks.getEntitySpawningPacket(this);
   }
}
