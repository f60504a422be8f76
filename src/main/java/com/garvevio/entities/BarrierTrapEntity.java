/*
 * Implements a stationary trap that waits up to 360 ticks for a living creature other than its
 * owner to come close, then holds that creature at the trap's position for 160 ticks. Only the
 * server searches for a target. Activation stores the target UUID, resets the hold counter and
 * sets the synced ACTIVE flag, which also starts the client's own hold count. While the trap is
 * active, each server tick snaps the target to it, stops the target's motion and renews short
 * slowness and jump effects. getProgress turns the two counters into a 0 to 1 value for drawing.
 */
package com.garvevio.entities;

import com.garvevio.abilities.BarrierTrapFieldAbility;
import com.garvevio.init.ModEntities;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class BarrierTrapEntity extends Entity
{
	private static final DataParameter<Boolean> ACTIVE = EntityDataManager.func_187226_a(BarrierTrapEntity.class, DataSerializers.field_187198_h);
	/**
	 * Idle lifetime: an unsprung trap is removed once age reaches 360.
	 */
	private static final int ARM_TICKS = 360;
	/**
	 * Active lifetime, counted from activation.
	 */
	private static final int HOLD_TICKS = 160;

	private UUID ownerId;
	private UUID targetId;
	private BarrierTrapFieldAbility ability;
	/**
	 * Counted by the trap itself and saved, so the waiting time survives a reload.
	 */
	private int age;
	private int activeTicks;

	public BarrierTrapEntity(EntityType<? extends BarrierTrapEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public BarrierTrapEntity(World world, PlayerEntity owner, BarrierTrapFieldAbility ability)
	{
		this(ModEntities.BARRIER_TRAP.get(), world);
		this.ownerId = owner.func_110124_au();
		this.ability = ability;
	}

	@Override
	protected void func_70088_a()
	{
		this.field_70180_af.func_187214_a(ACTIVE, false);
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		// Motion is cleared every tick so the trap stays where it was placed.
		this.func_213293_j(0.0D, 0.0D, 0.0D);
		this.age++;
		if(this.isActive())
		{
			// Hold the caught target in place until the trap expires
			this.activeTicks++;
			// getTarget returns null on the client, so only the server holds the target, while the
			// client still counts activeTicks for getProgress.
			LivingEntity target = this.getTarget();
			if(target != null && target.func_70089_S())
			{
				target.func_70107_b(this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_());
				target.func_213293_j(0.0D, 0.0D, 0.0D);
				// Each effect lasts 10 ticks, at amplifier 10 and 128, with no particles but a
				// visible icon. Because they are added again every tick, they stay on while the
				// target is held and run out soon after release.
				target.func_195064_c(new EffectInstance(Effects.field_76421_d, 10, 10, false, false, true));
				target.func_195064_c(new EffectInstance(Effects.field_76430_j, 10, 128, false, false, true));
			}
			// Removal ends the hold even if the target died or vanished earlier.
			if(this.activeTicks >= HOLD_TICKS)
				this.func_70106_y();
			// Returning here keeps an active trap from searching for a second target.
			return;
		}
		if(this.field_70170_p.field_72995_K)
			return;
		LivingEntity target = this.findTriggerTarget();
		if(target != null)
		{
			this.activate(target);
			return;
		}
		// Checked after the search, so a creature arriving on the tick age reaches 360 still
		// triggers the trap.
		if(this.age >= ARM_TICKS)
			this.func_70106_y();
	}

	public boolean isActive()
	{
		return this.field_70180_af.func_187225_a(ACTIVE);
	}

	public float getProgress(float partialTicks)
	{
		// When active it fills over 6 ticks, so activeTicks 3 with partial 0 gives 0.5; when idle
		// it fills over 12 ticks from placement, and both cap at 1.
		return this.isActive() ? Math.min(1.0F, (this.activeTicks + partialTicks) / 6.0F) : Math.min(1.0F, (this.age + partialTicks) / 12.0F);
	}

	private void activate(LivingEntity target)
	{
		this.targetId = target.func_110124_au();
		this.activeTicks = 0;
		this.field_70180_af.func_187227_b(ACTIVE, true);
		if(this.field_70170_p instanceof ServerWorld)
		{
			ServerWorld world = (ServerWorld) this.field_70170_p;
			world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187567_bP, SoundCategory.PLAYERS, 1.5F, 1.35F);
			world.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_() + 1.0D, this.func_226281_cx_(), 30, 1.0D, 0.9D, 1.0D, 0.04D);
		}
	}

	private LivingEntity findTriggerTarget()
	{
		PlayerEntity owner = this.getOwner();
		// The trigger zone is the trap's box grown by 1.35 horizontally and 1 vertically on each
		// side. If the owner isn't loaded, no one is excluded as owner, and the nearest candidate
		// wins.
		AxisAlignedBB box = this.func_174813_aQ().func_72314_b(1.35D, 1.0D, 1.35D);
		List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, box,
				target -> target != owner && target.func_70089_S() && !target.func_175149_v());
		return targets.stream().min(Comparator.comparingDouble(target -> target.func_70068_e(this))).orElse(null);
	}

	private LivingEntity getTarget()
	{
		if(this.targetId == null || !(this.field_70170_p instanceof ServerWorld))
			return null;
		Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.targetId);
		return entity instanceof LivingEntity ? (LivingEntity) entity : null;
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
		this.age = compound.func_74762_e("Age");
		this.activeTicks = compound.func_74762_e("ActiveTicks");
		// Missing keys read as 0 or false, which gives a fresh idle trap.
		this.field_70180_af.func_187227_b(ACTIVE, compound.func_74767_n("Active"));
		if(compound.func_186855_b("Owner"))
			this.ownerId = compound.func_186857_a("Owner");
		if(compound.func_186855_b("Target"))
			this.targetId = compound.func_186857_a("Target");
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		compound.func_74768_a("Age", this.age);
		compound.func_74768_a("ActiveTicks", this.activeTicks);
		compound.func_74757_a("Active", this.isActive());
		if(this.ownerId != null)
			compound.func_186854_a("Owner", this.ownerId);
		if(this.targetId != null)
			compound.func_186854_a("Target", this.targetId);
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
