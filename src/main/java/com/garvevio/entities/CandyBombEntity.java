/*
 * Drops a falling projectile that bursts on the first block it meets, or once field_70173_aa
 * passes 80. Each func_70071_h_ call adds downward motion, ray-traces from the old position to the
 * next one, and then either explodes at the hit point or moves on, leaving a particle trail.
 * explode gathers living entities in a box around the bomb, damages them through the owner and
 * ability, pushes them upward and plays sound and particles before func_70106_y. Damage and the
 * owner UUID are saved and loaded, and the owner is resolved on demand.
 */
package com.garvevio.entities;

import com.garvevio.abilities.SugarRainAbility;
import com.garvevio.init.ModEntities;

import java.util.List;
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
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class CandyBombEntity extends Entity {
    private UUID ownerId;
    private SugarRainAbility ability;
    /**
     * Default for the type-and-world constructor; the owner constructor and func_70037_a replace
     * it.
     */
    private float damage = 10.0F;

    public CandyBombEntity(EntityType<? extends CandyBombEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    /**
     * Uses the registry type from ModEntities.CANDY_BOMB and stores the owner only by UUID.
     */
    public CandyBombEntity(World world, PlayerEntity owner, SugarRainAbility ability, float damage) {
        this(ModEntities.CANDY_BOMB.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.damage = damage;
    }

    protected void func_70088_a() {
    }

    public void func_70071_h_() {
        super.func_70071_h_();
        Vector3d old = this.func_213303_ch();
        // Takes 0.03 off the y motion on each call and stores it back with func_213317_d, so the
        // fall speeds up: from rest the y motion goes -0.03, -0.06, -0.09, and the bomb has
        // dropped 0.18 after three calls.
        Vector3d motion = this.func_213322_ci().func_72441_c(0.0D, -0.03D, 0.0D);
        Vector3d next = old.func_178787_e(motion);
        this.func_213317_d(motion);

        // Blocks are checked before the move and only on the non-client side, so the burst happens
        // at the surface it reached.
        if (!this.field_70170_p.field_72995_K) {
            BlockRayTraceResult hit = this.field_70170_p.func_217299_a(
                new RayTraceContext(
                    old,
                    next,
                    RayTraceContext.BlockMode.COLLIDER,
                    RayTraceContext.FluidMode.NONE,
                    this
                )
            );
            // The return keeps a removed bomb from moving, trailing or reaching the lifetime check
            // in the same call.
            if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
                this.func_70107_b(hit.func_216347_e().field_72450_a, hit.func_216347_e().field_72448_b, hit.func_216347_e().field_72449_c);
                this.explode();
                return;
            }
        }

        this.func_70107_b(next.field_72450_a, next.field_72448_b, next.field_72449_c);
        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld)this.field_70170_p).func_195598_a(
                ParticleTypes.field_197592_C,
                this.func_226277_ct_(),
                this.func_226278_cu_(),
                this.func_226281_cx_(),
                3,
                0.08D,
                0.08D,
                0.08D,
                0.02D
            );
        }

        // Fallback burst: the test is strictly above 80, so explode runs at 81 when no block was
        // hit first.
        if (this.field_70173_aa > 80) {
            this.explode();
        }
    }

    private void explode() {
        if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld)this.field_70170_p;
            PlayerEntity owner = this.getOwner();
            // Box widened by 1.8 on every side; the owner is excluded only when getOwner resolves
            // it.
            List<LivingEntity> targets = world.func_175647_a(
                LivingEntity.class,
                this.func_174813_aQ().func_186662_g(1.8D),
                e -> e != owner && e.func_70089_S() && !e.func_175149_v()
            );

            for (LivingEntity target : targets) {
                // Damage needs both owner and ability, but the 0.25 upward push and field_70133_I
                // are applied to every target regardless.
                if (owner != null && this.ability != null) {
                    // The ability damage source is passed through func_94540_d before use, which
                    // the other projectiles here do not do.
                    target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability).func_94540_d(), this.damage);
                }
                target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.25D, 0.0D));
                target.field_70133_I = true;
            }

            world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 0.85F, 1.65F);
            world.func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 35, 0.8D, 0.45D, 0.8D, 0.08D);
            world.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 12, 0.6D, 0.35D, 0.6D, 0.04D);
        }
        // Outside the ServerWorld check, so a client copy that reaches explode through the
        // lifetime test is removed too, without effects.
        this.func_70106_y();
    }

    private PlayerEntity getOwner() {
        if (this.ownerId == null || !(this.field_70170_p instanceof ServerWorld)) {
            return null;
        }
        Entity entity = ((ServerWorld)this.field_70170_p).func_217461_a(this.ownerId);
        return entity instanceof PlayerEntity ? (PlayerEntity)entity : null;
    }

    protected void func_70037_a(CompoundNBT compound) {
        this.damage = compound.func_74760_g("Damage");
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }

    protected void func_213281_b(CompoundNBT compound) {
        compound.func_74776_a("Damage", this.damage);
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
