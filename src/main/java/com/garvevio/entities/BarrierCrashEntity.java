/*
 * Drives a falling strike from a barrier ability. The entity drops 1.35 blocks per tick with no
 * collision until the server finds ground under it, then hits every living thing near that point
 * once. The owner UUID and the ability come from the player constructor. Only the owner UUID and
 * the crashed flag are saved, so after a reload the ability reference is null and targets are
 * launched but not damaged. It removes itself after 70 ticks whether or not it struck.
 */
package com.garvevio.entities;

import com.garvevio.abilities.BarrierCrashUltimateAbility;
import com.garvevio.init.ModEntities;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class BarrierCrashEntity extends Entity
{
	private UUID ownerId;
	private BarrierCrashUltimateAbility ability;
	/**
	 * Set by crash and never cleared, so one entity strikes at most once.
	 */
	private boolean crashed;

	public BarrierCrashEntity(EntityType<? extends BarrierCrashEntity> type, World world)
	{
		super(type, world);
		// No-clip lets it fall through blocks; landing is checked by hand in hasHitGround instead.
		this.field_70145_X = true;
	}

	public BarrierCrashEntity(World world, PlayerEntity owner, BarrierCrashUltimateAbility ability)
	{
		this(ModEntities.BARRIER_CRASH.get(), world);
		this.ownerId = owner.func_110124_au();
		this.ability = ability;
	}

	@Override
	protected void func_70088_a()
	{
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		if(!this.crashed)
		{
			// Moves straight down with no sideways change; over 70 ticks at 1.35 it can fall at
			// most about 94.5 blocks before removal.
			this.func_70107_b(this.func_226277_ct_(), this.func_226278_cu_() - 1.35D, this.func_226281_cx_());
			if(!this.field_70170_p.field_72995_K && this.hasHitGround())
				this.crash();
		}
		// Removes it on tick 71, whether it crashed or not.
		if(this.field_70173_aa > 70)
			this.func_70106_y();
	}

	private boolean hasHitGround()
	{
		BlockPos below = new BlockPos(this.func_226277_ct_(), this.func_226278_cu_() - 0.20D, this.func_226281_cx_());
		BlockPos passed = below.func_177984_a();
		// Counts as ground when the block 0.2 below, or the one above it that a 1.35 step can pass
		// over, has a non-empty collision shape, or once y is at most 1, so the fall always ends.
		return !this.field_70170_p.func_180495_p(below).func_196952_d(this.field_70170_p, below).func_197766_b()
				|| !this.field_70170_p.func_180495_p(passed).func_196952_d(this.field_70170_p, passed).func_197766_b() || this.func_226278_cu_() <= 1.0D;
	}

	private void crash()
	{
		this.crashed = true;
		if(!(this.field_70170_p instanceof ServerWorld))
			return;
		ServerWorld world = (ServerWorld) this.field_70170_p;
		PlayerEntity owner = this.getOwner();
		// The box spans 5 blocks each way horizontally and runs from 1 below to 5 above the
		// landing point; only the owner, dead entities and spectators are left out.
		for(LivingEntity target : world.func_175647_a(LivingEntity.class,
				new AxisAlignedBB(this.func_226277_ct_() - 5.0D, this.func_226278_cu_() - 1.0D, this.func_226281_cx_() - 5.0D, this.func_226277_ct_() + 5.0D, this.func_226278_cu_() + 5.0D, this.func_226281_cx_() + 5.0D),
				e -> e != owner && e.func_70089_S() && !e.func_175149_v()))
		{
			// Damage needs both a loaded owner and the ability reference; without them, targets
			// are still launched upward.
			if(owner != null && this.ability != null)
				target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability).setBlunt(), 38.0F);
			// Adds 0.75 to the current vertical motion, and flagging the velocity as changed sends
			// the new motion to clients.
			target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.75D, 0.0D));
			target.field_70133_I = true;
		}
		world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 2.0F, 0.45F);
		world.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_() + 1.0D, this.func_226281_cx_(), 90, 4.0D, 1.2D, 4.0D, 0.08D);
	}

	private PlayerEntity getOwner()
	{
		if(this.ownerId == null || !(this.field_70170_p instanceof ServerWorld))
			return null;
		Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
		return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
	}

	@Override
	protected void func_70037_a(CompoundNBT compound)
	{
		// Missing keys read as false and leave ownerId null.
		this.crashed = compound.func_74767_n("Crashed");
		if(compound.func_186855_b("Owner"))
			this.ownerId = compound.func_186857_a("Owner");
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		compound.func_74757_a("Crashed", this.crashed);
		if(this.ownerId != null)
			compound.func_186854_a("Owner", this.ownerId);
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
