/*
 * A stationary, non-colliding visual effect with a synced radius, 20 by default, and a synced life
 * in ticks, 26 by default. It removes itself once its age reaches that life. getRadius and
 * getProgress expose both values to whatever draws it, and both are saved and restored.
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

public class BrachioRoarEntity extends Entity
{
	/**
	 * The float serializer sends the radius the server chose to clients unchanged.
	 */
	private static final DataParameter<Float> RADIUS = EntityDataManager.func_187226_a(BrachioRoarEntity.class, DataSerializers.field_187193_c);
	private static final DataParameter<Integer> LIFE = EntityDataManager.func_187226_a(BrachioRoarEntity.class, DataSerializers.field_187192_b);

	public BrachioRoarEntity(EntityType<? extends BrachioRoarEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public BrachioRoarEntity(World world, float radius, int life)
	{
		this(ModEntities.BRACHIO_ROAR.get(), world);
		// Both values override the defaults that registerData has already registered inside super.
		this.field_70180_af.func_187227_b(RADIUS, radius);
		this.field_70180_af.func_187227_b(LIFE, life);
	}

	@Override
	protected void func_70088_a()
	{
		this.field_70180_af.func_187214_a(RADIUS, 20.0F);
		this.field_70180_af.func_187214_a(LIFE, 26);
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		this.func_213293_j(0.0D, 0.0D, 0.0D);
		// Checked on each side separately; a missing Life key on load gives 0, which means removal
		// on the first tick.
		if(this.field_70173_aa >= this.getLifeTicks())
			this.func_70106_y();
	}

	public float getRadius()
	{
		return this.field_70180_af.func_187225_a(RADIUS);
	}

	public int getLifeTicks()
	{
		return this.field_70180_af.func_187225_a(LIFE);
	}

	public float getProgress(float partialTicks)
	{
		// With the default life of 26 at tick 13 and partial 0 the result is 0.5; Math.max keeps a
		// life of 0 from dividing by zero.
		return Math.min(1.0F, (this.field_70173_aa + partialTicks) / Math.max(1.0F, this.getLifeTicks()));
	}

	@Override
	protected void func_70037_a(CompoundNBT compound)
	{
		// A missing Radius key reads as 0.0, not the default 20.
		this.field_70180_af.func_187227_b(RADIUS, compound.func_74760_g("Radius"));
		this.field_70180_af.func_187227_b(LIFE, compound.func_74762_e("Life"));
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		compound.func_74776_a("Radius", this.getRadius());
		compound.func_74768_a("Life", this.getLifeTicks());
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
