/*
 * Flies as a projectile along its current motion for up to 70 ticks, facing its direction of
 * travel. On the server, each tick first ray-traces blocks along the step and ends on a hit.
 * Otherwise it moves, then looks for a living entity near its bounding box, and on a find damages
 * and knocks it back before ending. Both endings go through impact, which plays a sound and a
 * particle burst before removal. Damage needs both the owner and the ability to be present.
 */
package com.garvevio.entities;

import com.garvevio.abilities.SweetHydraAbility;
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
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class SweetHydraEntity extends Entity
{
	private UUID ownerId;
	private SweetHydraAbility ability;

	public SweetHydraEntity(EntityType<? extends SweetHydraEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public SweetHydraEntity(World world, PlayerEntity owner, SweetHydraAbility ability)
	{
		this(ModEntities.SWEET_HYDRA.get(), world);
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
		// The next position is the current one plus one tick of motion. The motion itself never
		// changes, so the path is a straight line at constant speed.
		Vector3d old = this.func_213303_ch();
		Vector3d motion = this.func_213322_ci();
		Vector3d next = old.func_178787_e(motion);

		if (!this.field_70170_p.field_72995_K)
		{
			// The trace checks colliders only, ignoring fluids, between the current and next
			// positions, so a fast step can't skip through thin blocks. It returns before moving,
			// so the impact plays at the position before contact.
			BlockRayTraceResult blockHit = this.field_70170_p.func_217299_a(new RayTraceContext(old, next, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, this));
			if (blockHit.func_216346_c() != RayTraceResult.Type.MISS)
			{
				this.impact();
				return;
			}
		}

		this.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);
		// Yaw comes from atan2(x, z) and pitch is the negated elevation angle, both in degrees.
		// Motion (0, 1, 1) gives yaw 0 and pitch -45.
		this.field_70177_z = (float) (Math.atan2(motion.field_72450_a, motion.field_72449_c) * 180.0D / Math.PI);
		this.field_70125_A = (float) -(Math.atan2(motion.field_72448_b, Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c)) * 180.0D / Math.PI);

		if (!this.field_70170_p.field_72995_K)
		{
			LivingEntity target = this.findHitTarget();
			if (target != null)
			{
				this.hit(target);
				return;
			}

			if (this.field_70170_p instanceof ServerWorld && this.field_70173_aa % 2 == 0)
				((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 6, 0.25D, 0.18D, 0.25D, 0.02D);
		}

		// Passing age 70 ends the hydra without the impact sound and particles.
		if (this.field_70173_aa > 70)
			this.func_70106_y();
	}

	private LivingEntity findHitTarget()
	{
		PlayerEntity owner = this.getOwner();
		// The search box is the bounding box grown by 1.35 on every side. The first matching
		// entity in list order is taken, excluding the owner, dead entities and spectators.
		AxisAlignedBB box = this.func_174813_aQ().func_186662_g(1.35D);
		for (LivingEntity entity : this.field_70170_p.func_175647_a(LivingEntity.class, box, e -> e != owner && e.func_70089_S() && !e.func_175149_v()))
			return entity;
		return null;
	}

	private void hit(LivingEntity target)
	{
		PlayerEntity owner = this.getOwner();
		if (owner != null && this.ability != null)
		{
			target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), 24.0F);
			// Knockback adds the hydra's unit direction scaled by 0.45, plus 0.2 upward, to the
			// target's current motion. Velocity-changed sends the result to the client.
			target.func_213317_d(target.func_213322_ci().func_178787_e(this.func_213322_ci().func_72432_b().func_186678_a(0.45D)).func_72441_c(0.0D, 0.2D, 0.0D));
			target.field_70133_I = true;
		}

		// Impact runs even when the owner or ability is missing, so the hydra is used up without
		// dealing damage.
		this.impact();
	}

	private void impact()
	{
		if (this.field_70170_p instanceof ServerWorld)
		{
			ServerWorld world = (ServerWorld) this.field_70170_p;
			world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_226137_eR_, SoundCategory.PLAYERS, 1.3F, 0.85F);
			world.func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 36, 0.75D, 0.45D, 0.75D, 0.08D);
		}

		this.func_70106_y();
	}

	private PlayerEntity getOwner()
	{
		if (this.ownerId == null || !(this.field_70170_p instanceof ServerWorld))
			return null;

		Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
		return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
	}

	@Override
	protected void func_70037_a(CompoundNBT compound)
	{
		if (compound.func_186855_b("Owner"))
			this.ownerId = compound.func_186857_a("Owner");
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
