/*
 * Hangs in place for 100 ticks as a cloud. On the server it drops candy bombs below itself at
 * random offsets, adds candy lightning in storm mode, and plays periodic sound and particles.
 * Owner and ability come from the constructor, but only the owner UUID and the storm flag are
 * saved. A reloaded cloud therefore has no ability and produces only its sound and particles.
 */
package com.garvevio.entities;

import com.garvevio.abilities.SugarRainAbility;
import com.garvevio.init.ModEntities;

import java.util.Random;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class SugarRainCloudEntity extends Entity
{
	/**
	 * This fixed lifetime is neither synced nor saved.
	 */
	private static final int LIFE_TICKS = 100;

	private final Random random = new Random();
	private UUID ownerId;
	private SugarRainAbility ability;
	private boolean stormMode;

	public SugarRainCloudEntity(EntityType<? extends SugarRainCloudEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public SugarRainCloudEntity(World world, PlayerEntity owner, SugarRainAbility ability)
	{
		this(ModEntities.SUGAR_RAIN_CLOUD.get(), world);
		this.ownerId = owner.func_110124_au();
		this.ability = ability;
	}

	public SugarRainCloudEntity(World world, PlayerEntity owner, SugarRainAbility ability, boolean stormMode)
	{
		this(world, owner, ability);
		this.stormMode = stormMode;
	}

	@Override
	protected void func_70088_a()
	{
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		this.func_213293_j(0.0D, 0.0D, 0.0D);

		if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld)
		{
			ServerWorld world = (ServerWorld) this.field_70170_p;

			// A bomb drops every 5 ticks normally and every 4 in storm mode, so a 100-tick life
			// gives about 20 drops versus 25.
			if (this.field_70173_aa % (this.stormMode ? 4 : 5) == 0)
			{
				PlayerEntity owner = this.getOwner();
				if (owner != null && this.ability != null)
				{
					double spread = this.stormMode ? 10.0D : 7.5D;
					// nextDouble() - 0.5 lies in [-0.5, 0.5), so a spread of 7.5 places bombs up
					// to 3.75 blocks from the center on each axis. Storm mode widens that to 5.
					double x = this.func_226277_ct_() + (this.random.nextDouble() - 0.5D) * spread;
					double z = this.func_226281_cx_() + (this.random.nextDouble() - 0.5D) * spread;

					CandyBombEntity bomb = new CandyBombEntity(world, owner, this.ability, 12.0F);
					bomb.func_70107_b(x, this.func_226278_cu_() - 0.60D, z);
					// Each bomb gets a small random horizontal drift and a fixed downward speed of
					// 0.75 per tick.
					bomb.func_213293_j((this.random.nextDouble() - 0.5D) * 0.08D, -0.75D, (this.random.nextDouble() - 0.5D) * 0.08D);
					world.func_217376_c(bomb);
				}
			}

			// Lightning strikes at ages 8, 26, 44, 62, 80 and 98, the ages below 100 that leave
			// remainder 8 mod 18. Each strike lands up to 4 blocks off the center on x and z.
			if (this.stormMode && this.field_70173_aa % 18 == 8)
			{
				PlayerEntity owner = this.getOwner();
				if (owner != null && this.ability != null)
				{
					CandyLightningEntity lightning = new CandyLightningEntity(world, owner, this.ability, 18.0F);
					lightning.func_70107_b(this.func_226277_ct_() + (this.random.nextDouble() - 0.5D) * 8.0D, this.func_226278_cu_() - 0.4D, this.func_226281_cx_() + (this.random.nextDouble() - 0.5D) * 8.0D);
					world.func_217376_c(lightning);
				}
			}

			if (this.field_70173_aa % 8 == 0)
			{
				world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_193807_ew, SoundCategory.PLAYERS, 0.5F, 1.8F);
				world.func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 18, 2.2D, 0.35D, 2.2D, 0.03D);
			}
		}

		if (this.field_70173_aa >= LIFE_TICKS)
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
		this.stormMode = compound.func_74767_n("StormMode");
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		if (this.ownerId != null)
			compound.func_186854_a("Owner", this.ownerId);
		compound.func_74757_a("StormMode", this.stormMode);
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
