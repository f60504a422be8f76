/*
 * Keeps a stationary, slowly turning fire zone that, on the server, hurts and ignites living
 * entities within eight blocks of its centre once a second until its duration ends. The player
 * constructor stores owner, ability, duration and damage. Each tick zeroes the motion, spins the
 * yaw, runs the damage pass and a sound every 20 ticks and particles every 6, then removes the
 * entity once its age reaches the duration.
 */
package com.garvevio.entities;

import com.garvevio.abilities.FlameSphereAbility;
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
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class FlameSphereEntity extends Entity {
    /**
     * 600 ticks, thirty seconds at 20 ticks per second.
     */
    private static final int DEFAULT_DURATION = 600;
    private static final double RADIUS = 8.0D;

    private UUID ownerId;
    private FlameSphereAbility ability;
    private int duration = DEFAULT_DURATION;
    private float damage = 8.0F;

    public FlameSphereEntity(EntityType<? extends FlameSphereEntity> type, World world) {
        super(type, world);
        // With clipping off, the sphere can sit inside blocks.
        this.field_70145_X = true;
    }

    public FlameSphereEntity(World world, PlayerEntity owner, FlameSphereAbility ability, int duration, float damage) {
        this(ModEntities.FLAME_SPHERE.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.duration = duration;
        this.damage = damage;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Zeroing the motion each tick keeps the sphere fixed in place; the yaw turns 2.5 degrees
        // per tick, a full turn every 144 ticks.
        this.func_213293_j(0.0D, 0.0D, 0.0D);
        this.field_70177_z += 2.5F;

        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
            // Fires every 20 ticks; there is no hit set, so the same target is hurt again on each
            // pulse.
            if (this.field_70173_aa % 20 == 0) {
                this.damageNearbyTargets();
                serverWorld.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187643_bs, SoundCategory.PLAYERS, 1.2F, 0.85F);
            }

            if (this.field_70173_aa % 6 == 0) {
                serverWorld.func_195598_a(ParticleTypes.field_197631_x, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 18, 3.7D, 3.7D, 3.7D, 0.04D);
                serverWorld.func_195598_a(ParticleTypes.field_197595_F, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 3, 2.8D, 2.8D, 2.8D, 0.02D);
            }
        }

        if (this.field_70173_aa >= this.duration) {
            this.func_70106_y();
        }
    }

    public float getRadius() {
        return (float) RADIUS;
    }

    private void damageNearbyTargets() {
        PlayerEntity owner = this.getOwner();
        if (owner == null || this.ability == null) {
            return;
        }

        // Growing the box by 8 gives a cube; the squared-distance check below trims it to a
        // sphere.
        AxisAlignedBB box = this.func_174813_aQ().func_186662_g(RADIUS);
        double radiusSq = RADIUS * RADIUS;
        for (LivingEntity target : this.field_70170_p.func_175647_a(LivingEntity.class, box, candidate -> candidate != owner && candidate.func_70089_S() && !candidate.func_175149_v())) {
            // Compares positions, not boxes: an offset of (6, 0, 6) gives 72, which is over 64, so
            // that target is skipped even though it is inside the cube.
            if (target.func_213303_ch().func_72436_e(this.func_213303_ch()) <= radiusSq) {
                target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage);
                // Sets the target on fire for 4 seconds on each hit.
                target.func_70015_d(4);
            }
        }
    }

    private PlayerEntity getOwner() {
        // Returns null on the client, when the owner is not loaded, or when the UUID belongs to
        // something other than a player.
        if (this.ownerId != null && this.field_70170_p instanceof ServerWorld) {
            Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
            return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
        }
        return null;
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        // Missing tags read as 0; ability is not saved, so a reloaded sphere keeps ticking but
        // deals no damage.
        this.duration = compound.func_74762_e("Duration");
        this.damage = compound.func_74760_g("Damage");
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        compound.func_74768_a("Duration", this.duration);
        compound.func_74776_a("Damage", this.damage);
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
