/*
 * Flies a projectile in a straight line until it meets a block, finds a living entity near it
 * other than its owner, or reaches MAX_LIFE on field_70173_aa. Each func_70071_h_ call first
 * ray-traces from the current position to the position plus motion: a block hit leads to impact at
 * the hit point. Otherwise the entity moves, turns to face its motion and, on the non-client side,
 * searches for a target. A target takes damage credited to the owner and ability, and impact then
 * plays sound and particles and calls func_70106_y. The owner is held only as a UUID, resolved on
 * demand and saved and loaded with the damage value.
 */
package com.garvevio.entities;

import com.garvevio.abilities.PeroBowAbility;
import com.garvevio.init.ModEntities;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.particles.RedstoneParticleData;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class CandyArrowEntity extends Entity {
    /**
     * Checked at the end of func_70071_h_: once field_70173_aa reaches 60, func_70106_y is called
     * even if nothing was hit.
     */
    private static final int MAX_LIFE = 60;
    /**
     * Added on every side of the bounding box in the target search, so a box 0.5 wide becomes a
     * search box 2.3 wide.
     */
    private static final double HIT_RADIUS = 0.9D;
    private static final RedstoneParticleData PINK_DUST = new RedstoneParticleData(1.0F, 0.28F, 0.78F, 1.1F);
    private static final RedstoneParticleData WHITE_DUST = new RedstoneParticleData(1.0F, 0.86F, 0.96F, 0.85F);

    /**
     * Only the UUID is kept; getOwner resolves it on each use and gives null when no PlayerEntity
     * with that UUID is found in a ServerWorld.
     */
    private UUID ownerId;
    private Ability ability;
    /**
     * Default for the type-and-world constructor; both the owner constructor and func_70037_a
     * overwrite it.
     */
    private float damage = 18.0F;

    public CandyArrowEntity(EntityType<? extends CandyArrowEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    /**
     * Widens the PeroBowAbility to Ability and delegates, so both overloads share one setup path.
     */
    public CandyArrowEntity(World world, PlayerEntity owner, PeroBowAbility ability, float damage) {
        this(world, owner, (Ability)ability, damage);
    }

    /**
     * Chains to the registry constructor so the entity type comes from ModEntities.CANDY_ARROW,
     * then records the owner UUID, ability and damage.
     */
    public CandyArrowEntity(World world, PlayerEntity owner, Ability ability, float damage) {
        this(ModEntities.CANDY_ARROW.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.damage = damage;
    }

    protected void func_70088_a() {
    }

    public void func_70071_h_() {
        super.func_70071_h_();
        Vector3d oldPos = this.func_213303_ch();
        Vector3d motion = this.func_213322_ci();
        Vector3d newPos = oldPos.func_178787_e(motion);

        // Blocks are checked on the non-client side before moving, so the arrow stops at the hit
        // point instead of crossing a block it would pass within one step.
        if (!this.field_70170_p.field_72995_K) {
            BlockRayTraceResult blockHit = this.field_70170_p.func_217299_a(
                new RayTraceContext(
                    oldPos,
                    newPos,
                    RayTraceContext.BlockMode.COLLIDER,
                    RayTraceContext.FluidMode.NONE,
                    this
                )
            );
            // A block hit wins over any entity for this call; the return skips the move, the
            // target search and the lifetime check.
            if (blockHit.func_216346_c() != RayTraceResult.Type.MISS) {
                this.func_70107_b(blockHit.func_216347_e().field_72450_a, blockHit.func_216347_e().field_72448_b, blockHit.func_216347_e().field_72449_c);
                this.impact(false);
                return;
            }
        }

        this.func_70107_b(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
        this.updateRotationFromMotion(motion);

        // The target search uses the box at the new position, so only entities near the end of
        // this step are found.
        if (!this.field_70170_p.field_72995_K) {
            LivingEntity target = this.findHitTarget();
            if (target != null) {
                this.hitTarget(target);
                return;
            }

            // Trail particles appear on every second value of field_70173_aa, for example 2, 4 and
            // 6.
            if (this.field_70170_p instanceof ServerWorld && this.field_70173_aa % 2 == 0) {
                ServerWorld serverWorld = (ServerWorld)this.field_70170_p;
                serverWorld.func_195598_a(PINK_DUST, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 4, 0.09D, 0.09D, 0.09D, 0.0D);
                serverWorld.func_195598_a(WHITE_DUST, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 2, 0.05D, 0.05D, 0.05D, 0.0D);
                serverWorld.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 1, 0.06D, 0.06D, 0.06D, 0.01D);
            }
        }

        if (this.field_70173_aa >= MAX_LIFE) {
            this.func_70106_y();
        }
    }

    /**
     * Turns motion into angles in degrees: yaw from x against z, and pitch from y against the
     * horizontal length, negated. Motion (1, 0, 1) gives yaw 45 and pitch 0; motion (0, 1, 0)
     * gives pitch -90.
     */
    private void updateRotationFromMotion(Vector3d motion) {
        // Below 0.001 the angles keep their last values instead of being taken from a near-zero
        // vector.
        if (motion.func_189985_c() < 0.001D) {
            return;
        }
        this.field_70177_z = (float)(Math.atan2(motion.field_72450_a, motion.field_72449_c) * 180.0D / Math.PI);
        this.field_70125_A = (float)(-(Math.atan2(motion.field_72448_b, Math.sqrt(motion.field_72450_a * motion.field_72450_a + motion.field_72449_c * motion.field_72449_c)) * 180.0D / Math.PI));
    }

    /**
     * Gives the first matching living entity or null. If getOwner returns null, the owner test
     * excludes nobody, so the shooter can be hit too.
     */
    private LivingEntity findHitTarget() {
        PlayerEntity owner = this.getOwner();
        for (LivingEntity candidate : this.field_70170_p.func_175647_a(
            LivingEntity.class,
            this.func_174813_aQ().func_186662_g(HIT_RADIUS),
            e -> e != owner && e.func_70089_S() && !e.func_175149_v()
        )) {
            return candidate;
        }
        return null;
    }

    /**
     * Damage and the 0.18 upward push need both a resolved owner and an ability, but impact runs
     * either way, so the arrow is removed even when it deals no damage.
     */
    private void hitTarget(LivingEntity target) {
        PlayerEntity owner = this.getOwner();
        if (owner != null && this.ability != null) {
            target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage);
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.18D, 0.0D));
            target.field_70133_I = true;
        }
        this.impact(true);
    }

    /**
     * hitEntity only chooses the sound; the particles and the removal are the same for block hits
     * and entity hits.
     */
    private void impact(boolean hitEntity) {
        if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld)this.field_70170_p;
            serverWorld.func_184133_a(null, this.func_233580_cy_(), hitEntity ? SoundEvents.field_187886_fs : SoundEvents.field_226137_eR_, SoundCategory.PLAYERS, 1.25F, 1.35F);
            serverWorld.func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 32, 0.5D, 0.5D, 0.5D, 0.06D);
            serverWorld.func_195598_a(PINK_DUST, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 24, 0.42D, 0.42D, 0.42D, 0.0D);
            serverWorld.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 12, 0.36D, 0.36D, 0.36D, 0.04D);
        }
        this.func_70106_y();
    }

    private PlayerEntity getOwner() {
        if (this.ownerId == null || !(this.field_70170_p instanceof ServerWorld)) {
            return null;
        }
        Entity entity = ((ServerWorld)this.field_70170_p).func_217461_a(this.ownerId);
        return entity instanceof PlayerEntity ? (PlayerEntity)entity : null;
    }

    /**
     * Reads the same keys that func_213281_b writes; only damage and owner are stored, and the
     * ability field is left as it is.
     */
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
