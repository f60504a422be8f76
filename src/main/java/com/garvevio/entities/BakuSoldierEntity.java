/*
 * Defines a summoned melee fighter that is bound to a player through a synced owner UUID and also
 * carries a synced, non-negative variant number. On the server, each living tick refills its
 * health and removes it as soon as the owner can't be found alive in the same world. Every tenth
 * tick it points its attack at the nearest eligible creature in range. It ignores all damage
 * except void damage, drops nothing and gives no experience. Owner and variant sit in synced data
 * so clients see them, and both are copied to and from saved data.
 */
package com.garvevio.entities;

import com.garvevio.init.ModEntities;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class BakuSoldierEntity extends CreatureEntity
{
	/**
	 * Synced to clients and empty until setOwner runs; getOwnerId turns an empty value into null.
	 */
	private static final DataParameter<Optional<UUID>> OWNER = EntityDataManager.func_187226_a(BakuSoldierEntity.class, DataSerializers.field_187203_m);
	private static final DataParameter<Integer> VARIANT = EntityDataManager.func_187226_a(BakuSoldierEntity.class, DataSerializers.field_187192_b);

	public BakuSoldierEntity(EntityType<? extends BakuSoldierEntity> type, World world)
	{
		super(type, world);
		// Sets experience to zero and enables persistence, so it is not despawned for being far
		// from players.
		this.field_70728_aV = 0;
		this.func_110163_bv();
	}

	/**
	 * Needs a non-null owner; the entity type comes from the mod registry instead of a parameter.
	 */
	public BakuSoldierEntity(World world, PlayerEntity owner, int variant)
	{
		this(ModEntities.BAKU_SOLDIER.get(), world);
		this.setOwner(owner.func_110124_au());
		this.setVariant(variant);
	}

	public static AttributeModifierMap.MutableAttribute createAttributes()
	{
		// Starts from the base creature attributes and sets, in order, 80 max health, 0.28 speed,
		// 9 attack damage, 1.10 attack knockback, 32 follow range, 0.85 knockback resistance and
		// 18 armour.
		return CreatureEntity.func_233666_p_()
				.func_233815_a_(Attributes.field_233818_a_, 80.0D)
				.func_233815_a_(Attributes.field_233821_d_, 0.28D)
				.func_233815_a_(Attributes.field_233823_f_, 9.0D)
				.func_233815_a_(Attributes.field_233824_g_, 1.10D)
				.func_233815_a_(Attributes.field_233819_b_, 32.0D)
				.func_233815_a_(Attributes.field_233820_c_, 0.85D)
				.func_233815_a_(Attributes.field_233826_i_, 18.0D);
	}

	@Override
	protected void func_184651_r()
	{
		// A lower number means a higher priority, so swimming comes first, then chasing and
		// hitting the target at 1.15 times speed even out of sight; wandering and looking only run
		// when neither of these does.
		this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
		this.field_70714_bg.func_75776_a(1, new MeleeAttackGoal(this, 1.15D, true));
		this.field_70714_bg.func_75776_a(5, new WaterAvoidingRandomWalkingGoal(this, 0.8D));
		this.field_70714_bg.func_75776_a(6, new LookAtGoal(this, PlayerEntity.class, 8.0F));
		this.field_70714_bg.func_75776_a(7, new LookRandomlyGoal(this));
	}

	@Override
	protected void func_70088_a()
	{
		super.func_70088_a();
		// Defaults must be registered here before any setter runs; the player constructor relies
		// on super having done this.
		this.field_70180_af.func_187214_a(OWNER, Optional.empty());
		this.field_70180_af.func_187214_a(VARIANT, 0);
	}

	@Override
	public void func_70636_d()
	{
		super.func_70636_d();
		// Every step below runs on the server only; clients just show the synced state.
		if(!this.field_70170_p.field_72995_K)
		{
			// Always kept at full health; vanishes once the owner is gone
			this.func_70606_j(this.func_110138_aP());
			LivingEntity owner = this.getOwner();
			// getOwner gives null for a missing UUID, an owner not loaded in this world, or a
			// non-living entity, so any of these removes the soldier, and the return skips
			// targeting.
			if(owner == null || !owner.func_70089_S())
			{
				this.func_70106_y();
				return;
			}
			// Retargets every tenth tick; a null from findTarget clears the current target, so it
			// stops attacking when nothing is near.
			if(this.field_70173_aa % 10 == 0)
				this.func_70624_b(this.findTarget(owner));
		}
	}

	/**
	 * Grows its own box by 18 blocks horizontally and 8 vertically on each side. It drops itself,
	 * the owner, every other soldier of this class, dead entities and spectators, then returns the
	 * closest one by squared distance, or null if none is left.
	 */
	private LivingEntity findTarget(LivingEntity owner)
	{
		AxisAlignedBB area = this.func_174813_aQ().func_72314_b(18.0D, 8.0D, 18.0D);
		List<LivingEntity> targets = this.field_70170_p.func_175647_a(LivingEntity.class, area,
				target -> target != this && target != owner && !(target instanceof BakuSoldierEntity) && target.func_70089_S() && !target.func_175149_v());
		return targets.stream().min(Comparator.comparingDouble(target -> target.func_70068_e(this))).orElse(null);
	}

	@Override
	public boolean func_70097_a(DamageSource source, float amount)
	{
		// Only void damage can hurt it
		if(source == DamageSource.field_76380_i)
			return super.func_70097_a(source, amount);
		// Any other source only plays a sound at volume 0.5 and pitch 1.6; returning false reports
		// the hit as not taken.
		this.func_184185_a(SoundEvents.field_187686_e, 0.5F, 1.6F);
		return false;
	}

	/**
	 * Empty override, so nothing drops on death.
	 */
	@Override
	protected void func_213354_a(DamageSource damageSource, boolean attackedRecently)
	{
	}

	@Override
	protected int func_70693_a(PlayerEntity player)
	{
		return 0;
	}

	public void setOwner(UUID ownerId)
	{
		this.field_70180_af.func_187227_b(OWNER, Optional.of(ownerId));
	}

	public UUID getOwnerId()
	{
		return this.field_70180_af.func_187225_a(OWNER).orElse(null);
	}

	public LivingEntity getOwner()
	{
		UUID ownerId = this.getOwnerId();
		if(ownerId == null || !(this.field_70170_p instanceof ServerWorld))
			return null;
		Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(ownerId);
		return entity instanceof LivingEntity ? (LivingEntity) entity : null;
	}

	public void setVariant(int variant)
	{
		// Negative values are stored as 0, so -3 becomes 0.
		this.field_70180_af.func_187227_b(VARIANT, Math.max(0, variant));
	}

	public int getVariant()
	{
		return this.field_70180_af.func_187225_a(VARIANT);
	}

	@Override
	public void func_213281_b(CompoundNBT compound)
	{
		super.func_213281_b(compound);
		UUID ownerId = this.getOwnerId();
		if(ownerId != null)
			compound.func_186854_a("Owner", ownerId);
		compound.func_74768_a("Variant", this.getVariant());
	}

	@Override
	public void func_70037_a(CompoundNBT compound)
	{
		super.func_70037_a(compound);
		if(compound.func_186855_b("Owner"))
			this.setOwner(compound.func_186857_a("Owner"));
		// A missing key reads as 0, the default variant.
		this.setVariant(compound.func_74762_e("Variant"));
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		// Forge's spawn packet lets the client create this custom entity type.
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
