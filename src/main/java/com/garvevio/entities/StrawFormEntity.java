/*
 * Follows a player by copying the player's position, previous position, and current and previous
 * rotation every tick, so it moves in lockstep with that player. The owner UUID is kept in a field
 * and in a synced data parameter. The server sets both, while clients get only the parameter and
 * copy it into the field lazily in getOwner. If the owner can't be found or is dead, the server
 * removes the entity, while clients just skip that tick's update.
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

public class StrawFormEntity extends Entity
{
	private static final DataParameter<Optional<UUID>> OWNER = EntityDataManager.func_187226_a(StrawFormEntity.class, DataSerializers.field_187203_m);

	private UUID ownerId;

	public StrawFormEntity(EntityType<? extends StrawFormEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public StrawFormEntity(World world, PlayerEntity owner)
	{
		this(ModEntities.STRAW_FORM.get(), world);
		this.ownerId = owner.func_110124_au();
		// Syncing the id lets clients resolve the owner through the world's player lookup.
		this.field_70180_af.func_187227_b(OWNER, Optional.of(this.ownerId));
	}

	@Override
	protected void func_70088_a()
	{
		this.field_70180_af.func_187214_a(OWNER, Optional.empty());
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		this.func_213293_j(0.0D, 0.0D, 0.0D);

		PlayerEntity owner = this.getOwner();
		if (owner == null || !owner.func_70089_S())
		{
			if (!this.field_70170_p.field_72995_K)
				this.func_70106_y();
			return;
		}

		this.func_70107_b(owner.func_226277_ct_(), owner.func_226278_cu_(), owner.func_226281_cx_());
		// The previous position and rotation are copied along with the current ones, so
		// interpolation between ticks matches the owner's exactly.
		this.field_70169_q = owner.field_70169_q;
		this.field_70167_r = owner.field_70167_r;
		this.field_70166_s = owner.field_70166_s;
		this.field_70177_z = owner.field_70177_z;
		this.field_70126_B = owner.field_70126_B;
		this.field_70125_A = owner.field_70125_A;
		this.field_70127_C = owner.field_70127_C;
	}

	private PlayerEntity getOwner()
	{
		UUID id = this.ownerId;

		// Clients only know the owner through the synced data parameter
		if (id == null)
		{
			Optional<UUID> syncedOwner = this.field_70180_af.func_187225_a(OWNER);
			if (syncedOwner.isPresent())
			{
				id = syncedOwner.get();
				this.ownerId = id;
			}
		}

		if (id == null)
			return null;

		// Server worlds search all entities by UUID. Elsewhere only players are looked up, which
		// is enough because the owner must be a player.
		if (this.field_70170_p instanceof ServerWorld)
		{
			Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(id);
			return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
		}

		return this.field_70170_p.func_217371_b(id);
	}

	@Override
	protected void func_70037_a(CompoundNBT compound)
	{
		if (compound.func_186855_b("Owner"))
		{
			this.ownerId = compound.func_186857_a("Owner");
			// This also refreshes the synced parameter, so clients learn a reloaded owner.
			this.field_70180_af.func_187227_b(OWNER, Optional.of(this.ownerId));
		}
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		if (this.ownerId != null)
			compound.func_186854_a("Owner", this.ownerId);
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
