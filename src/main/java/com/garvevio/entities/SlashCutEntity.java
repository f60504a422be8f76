/*
 * A stationary, non-colliding slash that lives for a set number of ticks and then removes itself.
 * Its lifetime, length, width and roll sit in synced entity data rather than fields, so the spawn
 * packet carries them to clients, where the getters and getProgress can drive rendering. The
 * parameter constructor chains to the type constructor first, so the defaults are registered
 * before they are overwritten. NBT read and write round-trip the same four values.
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

public class SlashCutEntity extends Entity
{
	private static final DataParameter<Integer> LIFE_TICKS = EntityDataManager.func_187226_a(SlashCutEntity.class, DataSerializers.field_187192_b);
	private static final DataParameter<Float> LENGTH = EntityDataManager.func_187226_a(SlashCutEntity.class, DataSerializers.field_187193_c);
	private static final DataParameter<Float> WIDTH = EntityDataManager.func_187226_a(SlashCutEntity.class, DataSerializers.field_187193_c);
	private static final DataParameter<Float> ROLL = EntityDataManager.func_187226_a(SlashCutEntity.class, DataSerializers.field_187193_c);

	public SlashCutEntity(EntityType<? extends SlashCutEntity> type, World world)
	{
		super(type, world);
		// No-clip keeps the slash from colliding with blocks or being pushed by entities.
		this.field_70145_X = true;
	}

	public SlashCutEntity(World world, int lifeTicks, float length, float width, float roll)
	{
		this(ModEntities.SLASH_CUT.get(), world);
		this.field_70180_af.func_187227_b(LIFE_TICKS, lifeTicks);
		this.field_70180_af.func_187227_b(LENGTH, length);
		this.field_70180_af.func_187227_b(WIDTH, width);
		this.field_70180_af.func_187227_b(ROLL, roll);
	}

	@Override
	protected void func_70088_a()
	{
		// These are the defaults when the entity is built from its type alone: 8 ticks, 6 long,
		// 0.55 wide and no roll.
		this.field_70180_af.func_187214_a(LIFE_TICKS, 8);
		this.field_70180_af.func_187214_a(LENGTH, 6.0F);
		this.field_70180_af.func_187214_a(WIDTH, 0.55F);
		this.field_70180_af.func_187214_a(ROLL, 0.0F);
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		// Motion is zeroed every tick, so the slash stays where it was spawned.
		this.func_213293_j(0.0D, 0.0D, 0.0D);

		if (this.field_70173_aa >= this.getLifeTicks())
			this.func_70106_y();
	}

	public int getLifeTicks()
	{
		return this.field_70180_af.func_187225_a(LIFE_TICKS);
	}

	public float getLength()
	{
		return this.field_70180_af.func_187225_a(LENGTH);
	}

	public float getCutWidth()
	{
		return this.field_70180_af.func_187225_a(WIDTH);
	}

	public float getRoll()
	{
		return this.field_70180_af.func_187225_a(ROLL);
	}

	public float getProgress(float partialTicks)
	{
		// This is normalized age, clamped to 1. The max(1, ...) keeps a zero lifetime from
		// dividing by zero. Example: lifetime 8, age 4 and partialTicks 0.5 give 4.5 / 8 = 0.5625.
		return Math.min(1.0F, (this.field_70173_aa + partialTicks) / Math.max(1.0F, this.getLifeTicks()));
	}

	@Override
	protected void func_70037_a(CompoundNBT compound)
	{
		// Missing keys read as 0, so a tag without these entries gives a zero lifetime and size,
		// not the registered defaults.
		this.field_70180_af.func_187227_b(LIFE_TICKS, compound.func_74762_e("LifeTicks"));
		this.field_70180_af.func_187227_b(LENGTH, compound.func_74760_g("Length"));
		this.field_70180_af.func_187227_b(WIDTH, compound.func_74760_g("Width"));
		this.field_70180_af.func_187227_b(ROLL, compound.func_74760_g("Roll"));
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		compound.func_74768_a("LifeTicks", this.getLifeTicks());
		compound.func_74776_a("Length", this.getLength());
		compound.func_74776_a("Width", this.getCutWidth());
		compound.func_74776_a("Roll", this.getRoll());
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
