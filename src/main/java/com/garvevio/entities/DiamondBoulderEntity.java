/*
 * Flies a thrown boulder that damages living entities it passes and bursts when it hits a block or
 * runs out of life. A player-made boulder gets its owner, ability and damage from the
 * four-argument constructor. Each tick moves it by its motion, then slows and drops that motion;
 * on the server it also checks blocks along the step and hurts anything close. Impact does one
 * wider damage pass, plays sounds and particles, and removes the entity. The flight and impact
 * passes share one set of hit UUIDs, so each entity is struck at most once per boulder.
 */
package com.garvevio.entities;

import com.garvevio.abilities.DiamondMountainAbility;
import com.garvevio.init.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.particles.BlockParticleData;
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

public class DiamondBoulderEntity extends Entity {
    /**
     * Ticks before a forced impact; at 20 ticks per second that is four seconds.
     */
    private static final int MAX_LIFE = 80;
    private static final double HIT_RADIUS = 2.8D;

    /**
     * UUIDs already damaged. damageNearbyTargets fills it and nothing clears it, so flight and
     * impact hits never stack on one target.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    private UUID ownerId;
    /**
     * Set only by the player constructor and not written to NBT; while it is null, the damage
     * passes do nothing.
     */
    private DiamondMountainAbility ability;
    private float damage = 80.0F;

    /**
     * Registry constructor used for spawning and loading; it leaves owner and ability null.
     */
    public DiamondBoulderEntity(EntityType<? extends DiamondBoulderEntity> type, World world) {
        super(type, world);
    }

    public DiamondBoulderEntity(World world, PlayerEntity owner, DiamondMountainAbility ability, float damage) {
        this(ModEntities.DIAMOND_BOULDER.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.damage = damage;
    }

    /**
     * Registers no synced data; damage and owner live only in fields and NBT.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        Vector3d oldPos = this.func_213303_ch();
        Vector3d motion = this.func_213322_ci();
        Vector3d newPos = oldPos.func_178787_e(motion);

        // Only the server traces blocks; the client just advances the position.
        if (!this.field_70170_p.field_72995_K) {
            // Traces the straight segment from the old to the new position against block collision
            // shapes and ignores fluids. A block anywhere on this tick's step is found, even when
            // the step is longer than one block.
            BlockRayTraceResult blockHit = this.field_70170_p.func_217299_a(new RayTraceContext(oldPos, newPos, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, this));
            if (blockHit.func_216346_c() != RayTraceResult.Type.MISS) {
                // Moves to the hit point before impacting, so the sounds, particles and impact
                // area centre on the contact point, and the normal move is skipped.
                this.func_70107_b(blockHit.func_216347_e().field_72450_a, blockHit.func_216347_e().field_72448_b, blockHit.func_216347_e().field_72449_c);
                this.impact();
                return;
            }
        }

        this.func_70107_b(newPos.field_72450_a, newPos.field_72448_b, newPos.field_72449_c);
        // Drag, then gravity: motion (1, 0, 0) becomes (0.985, -0.025, 0), and on the next tick
        // (0.970225, -0.049625, 0).
        this.func_213317_d(motion.func_186678_a(0.985D).func_72441_c(0.0D, -0.025D, 0.0D));
        // Yaw and pitch change by fixed steps each tick, so the boulder tumbles while it flies.
        this.field_70177_z += 18.0F;
        this.field_70125_A += 13.0F;

        if (!this.field_70170_p.field_72995_K) {
            this.damageNearbyTargets(false);

            // Trail particles every fifth tick.
            if (this.field_70173_aa % 5 == 0 && this.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 4, 0.8D, 0.8D, 0.8D, 0.02D);
            }
        }

        // Only reached when no block was hit this tick; a boulder that hit a block has already
        // impacted and returned.
        if (this.field_70173_aa >= MAX_LIFE) {
            this.impact();
        }
    }

    private void impact() {
        // The client only removes its copy; damage, sound and particles come from the server.
        if (this.field_70170_p.field_72995_K) {
            this.func_70106_y();
            return;
        }

        // The impact pass uses radius 4 to catch targets the flight pass missed; UUIDs already hit
        // are still excluded.
        this.damageNearbyTargets(true);

        if (this.field_70170_p instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
            serverWorld.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 1.7F, 0.55F);
            serverWorld.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 1.25F, 0.7F);
            serverWorld.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d, Blocks.field_150484_ah.func_176223_P()), this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 55, 1.4D, 1.0D, 1.4D, 0.18D);
            serverWorld.func_195598_a(ParticleTypes.field_197627_t, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 4, 0.7D, 0.35D, 0.7D, 0.02D);
        }

        this.func_70106_y();
    }

    private void damageNearbyTargets(boolean impact) {
        PlayerEntity owner = this.getOwner();
        // Without a resolvable owner and ability no damage source can be built, so nothing is hit.
        if (owner == null || this.ability == null) {
            return;
        }

        // The radius grows the bounding box on every side: by 2.8 in flight and by 4.0 on impact.
        double radius = impact ? 4.0D : HIT_RADIUS;
        AxisAlignedBB box = this.func_174813_aQ().func_186662_g(radius);
        // Excludes the owner, dead entities, spectators and anything already hit.
        for (LivingEntity target : this.field_70170_p.func_175647_a(LivingEntity.class, box, candidate -> candidate != owner && candidate.func_70089_S() && !candidate.func_175149_v() && !this.hitTargets.contains(candidate.func_110124_au()))) {
            this.hitTargets.add(target.func_110124_au());
            target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage);
            // Pushes the target away from the boulder. A target 2 blocks east gets (0.75, 0.35, 0)
            // added: 0.75 along the unit direction plus a fixed lift.
            Vector3d knockback = target.func_213303_ch().func_178788_d(this.func_213303_ch()).func_72432_b().func_186678_a(0.75D).func_72441_c(0.0D, 0.35D, 0.0D);
            target.func_213317_d(target.func_213322_ci().func_178787_e(knockback));
            // Flags the motion as changed so the new velocity is sent to clients.
            target.field_70133_I = true;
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
        // A missing tag reads as 0 damage.
        this.damage = compound.func_74760_g("Damage");
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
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
