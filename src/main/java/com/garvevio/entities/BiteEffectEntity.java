/*
 * A short-lived visual marker with no collision or motion that removes itself after a synced
 * number of ticks, 8 by default; getProgress maps its age onto 0 to 1 for drawing, and the life is
 * saved and restored.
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

public class BiteEffectEntity extends Entity
{
	private static final DataParameter<Integer> LIFE_TICKS = EntityDataManager.func_187226_a(BiteEffectEntity.class, DataSerializers.field_187192_b);

	public BiteEffectEntity(EntityType<? extends BiteEffectEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public BiteEffectEntity(World world, int lifeTicks)
	{
		this(ModEntities.BITE_EFFECT.get(), world);
		// Set after this(...) because the default must first be registered by registerData during
		// the super constructor.
		this.field_70180_af.func_187227_b(LIFE_TICKS, lifeTicks);
	}

	@Override
	protected void func_70088_a()
	{
		this.field_70180_af.func_187214_a(LIFE_TICKS, 8);
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		this.func_213293_j(0.0D, 0.0D, 0.0D);
		// Runs on both sides, so each side removes its own copy; a life of 0, as from a missing
		// saved key, ends it on its first tick.
		if(this.field_70173_aa >= this.getLifeTicks())
			this.func_70106_y();
	}

	public int getLifeTicks()
	{
		return this.field_70180_af.func_187225_a(LIFE_TICKS);
	}

	public float getProgress(float partialTicks)
	{
		// Math.max stops a division by zero when the life is 0 or less; with life 8 at tick 4 and
		// partial 0.5 the result is 4.5 / 8 = 0.5625.
		return Math.min(1.0F, (this.field_70173_aa + partialTicks) / Math.max(1.0F, this.getLifeTicks()));
	}

	@Override
	protected void func_70037_a(CompoundNBT compound)
	{
		this.field_70180_af.func_187227_b(LIFE_TICKS, compound.func_74762_e("LifeTicks"));
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		compound.func_74768_a("LifeTicks", this.getLifeTicks());
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
