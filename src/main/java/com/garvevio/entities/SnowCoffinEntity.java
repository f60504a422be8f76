/*
 * Holds a living target in place for a limited time. Each tick it snaps to the target's position,
 * cancels any rise and renews three short status effects, while the server side adds particles,
 * periodic damage that grows with age, and a sound. Owner and target are kept only as UUIDs and
 * resolved through the ServerWorld, so on clients both lookups yield null. Damage and both UUIDs
 * are saved to NBT but the ability is not, and damage is skipped whenever the ability or owner is
 * absent.
 */
package com.garvevio.entities;

import com.garvevio.abilities.SnowCoffinAbility;
import com.garvevio.init.ModEntities;
import com.garvevio.init.ModParticles;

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
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class SnowCoffinEntity extends Entity
{
	private static final DataParameter<Integer> LIFE = EntityDataManager.func_187226_a(SnowCoffinEntity.class, DataSerializers.field_187192_b);

	private UUID ownerId;
	private UUID targetId;
	private SnowCoffinAbility ability;
	private float damage;

	public SnowCoffinEntity(EntityType<? extends SnowCoffinEntity> type, World world)
	{
		super(type, world);
		this.field_70145_X = true;
	}

	public SnowCoffinEntity(World world, PlayerEntity owner, LivingEntity target, SnowCoffinAbility ability, int lifeTicks, float damage)
	{
		this(ModEntities.SNOW_COFFIN.get(), world);
		this.ownerId = owner.func_110124_au();
		this.targetId = target.func_110124_au();
		this.ability = ability;
		this.damage = damage;
		this.field_70180_af.func_187227_b(LIFE, lifeTicks);
	}

	@Override
	protected void func_70088_a()
	{
		// This 100-tick default is replaced by the constructor argument when the entity is spawned
		// with parameters.
		this.field_70180_af.func_187214_a(LIFE, 100);
	}

	@Override
	public void func_70071_h_()
	{
		super.func_70071_h_();
		LivingEntity target = this.getTarget();

		// getTarget returns null outside a ServerWorld. Only the non-client side removes the
		// entity; a client copy just returns and waits.
		if (target == null || !target.func_70089_S())
		{
			if (!this.field_70170_p.field_72995_K)
				this.func_70106_y();
			return;
		}

		this.func_70107_b(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
		// Horizontal motion is forced to zero and vertical motion is kept only if it is zero or
		// downward, so the target can fall but not rise. Velocity-changed pushes the new motion to
		// the client.
		target.func_213293_j(0.0D, Math.min(0.0D, target.func_213322_ci().field_72448_b), 0.0D);
		target.field_70133_I = true;
		// Each effect lasts 12 ticks and is reapplied every tick, so it holds for as long as the
		// coffin has a live target.
		target.func_195064_c(new EffectInstance(Effects.field_76421_d, 12, 9, false, false, true));
		target.func_195064_c(new EffectInstance(Effects.field_76419_f, 12, 2, false, false, true));
		target.func_195064_c(new EffectInstance(Effects.field_76437_t, 12, 1, false, false, true));

		if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld)
		{
			ServerWorld serverWorld = (ServerWorld) this.field_70170_p;

			// Particles appear every 5 ticks, centered 1.35 above the coffin's position.
			if (this.field_70173_aa % 5 == 0)
				serverWorld.func_195598_a(ModParticles.SNOW_COFFIN.get(), this.func_226277_ct_(), this.func_226278_cu_() + 1.35D, this.func_226281_cx_(), 14, 0.9D, 1.0D, 0.9D, 0.035D);

			if (this.field_70173_aa % 20 == 0)
			{
				PlayerEntity owner = this.getOwner();
				// Damage grows with age: a base of 5 at age 40 deals 5 + 40 / 20 = 7.
				if (owner != null && this.ability != null)
					target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage + this.field_70173_aa / 20.0F);

				serverWorld.func_184133_a(null, target.func_233580_cy_(), SoundEvents.field_187565_bO, SoundCategory.PLAYERS, 0.7F, 1.45F);
			}
		}

		// This lifetime check is reached only while the target is alive; otherwise the early
		// return above ends the tick.
		if (this.field_70173_aa >= this.getLifeTicks())
			this.func_70106_y();
	}

	public int getLifeTicks()
	{
		return this.field_70180_af.func_187225_a(LIFE);
	}

	public float getProgress(float partialTicks)
	{
		// Progress fills over a fixed 10 ticks, independent of the lifetime. Age 5 with
		// partialTicks 0 gives 0.5, and it stays at 1 from age 10 on.
		return Math.min(1.0F, (this.field_70173_aa + partialTicks) / 10.0F);
	}

	private LivingEntity getTarget()
	{
		// Returns null on clients as well as when no target id is set, and the tick treats both
		// cases like a dead target.
		if (this.targetId == null || !(this.field_70170_p instanceof ServerWorld))
			return null;

		Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.targetId);
		return entity instanceof LivingEntity ? (LivingEntity) entity : null;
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
		this.field_70180_af.func_187227_b(LIFE, compound.func_74762_e("Life"));
		this.damage = compound.func_74760_g("Damage");

		if (compound.func_186855_b("Owner"))
			this.ownerId = compound.func_186857_a("Owner");
		if (compound.func_186855_b("Target"))
			this.targetId = compound.func_186857_a("Target");
	}

	@Override
	protected void func_213281_b(CompoundNBT compound)
	{
		compound.func_74768_a("Life", this.getLifeTicks());
		compound.func_74776_a("Damage", this.damage);

		if (this.ownerId != null)
			compound.func_186854_a("Owner", this.ownerId);
		if (this.targetId != null)
			compound.func_186854_a("Target", this.targetId);
	}

	@Override
	public IPacket<?> func_213297_N()
	{
		return NetworkHooks.getEntitySpawningPacket(this);
	}
}
