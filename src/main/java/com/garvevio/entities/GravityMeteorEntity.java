/*
 * Runs a falling projectile that gains downward speed every tick, spins as it falls, and detonates
 * either when its path meets a block or once its tick counter passes 100. The server traces the
 * block path and calls impact, which does the area damage, knockback, sound and particles, then
 * removes the entity. Clients only move and spin it, so it keeps falling there until the server
 * removes it. The owner is kept as a UUID and looked up again in the server world at impact, so
 * the owner can be saved to NBT while the ability reference is not.
 */
package com.garvevio.entities;

import com.garvevio.abilities.MeteorFallAbility;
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

public class GravityMeteorEntity extends Entity {

    /**
     * UUIDs of entities already damaged, so each living entity takes the impact damage at most
     * once.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    private UUID ownerId;
    /**
     * Held only in memory and never written to NBT, so after a reload it is null and impact still
     * plays effects but skips all damage.
     */
    private MeteorFallAbility ability;

    public GravityMeteorEntity(EntityType<? extends GravityMeteorEntity> type, World world) {
        super(type, world);
    }

    /**
     * Spawn path used by the ability; the plain type/world constructor is the one the registry and
     * client use, and it leaves owner and ability null.
     */
    public GravityMeteorEntity(World world, PlayerEntity owner, MeteorFallAbility ability) {
        this(ModEntities.GRAVITY_METEOR.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
    }

    @Override
    protected void func_70088_a() {
    }

    /**
     * Each tick subtracts 0.035 from vertical speed with no drag, so a meteor falling at -0.5 is
     * at -0.85 ten ticks later.
     */
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Start and end of this tick's step are computed before moving, so the ray trace covers
        // exactly the distance about to be travelled and cannot tunnel through a thin block.
        Vector3d before = this.func_213303_ch();
        Vector3d motion = this.func_213322_ci().func_72441_c(0.0D, -0.035D, 0.0D);
        Vector3d after = before.func_178787_e(motion);

        // Server checks for block collision along this tick's path and detonates on contact
        if (!this.field_70170_p.field_72995_K) {
            BlockRayTraceResult hit = this.field_70170_p.func_217299_a(new RayTraceContext(before, after,
                    RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, this));

            if (hit.func_216346_c() != RayTraceResult.Type.MISS) {
                // Snapping to the hit point before impact centres the damage box and effects on
                // the surface struck rather than on the last airborne position.
                this.func_70107_b(hit.func_216347_e().field_72450_a, hit.func_216347_e().field_72448_b,
                        hit.func_216347_e().field_72449_c);
                this.impact();
                // Returning skips the normal move so the removed entity is not pushed past the
                // surface.
                return;
            }
        }

        this.func_213317_d(motion);
        this.func_70107_b(after.field_72450_a, after.field_72448_b, after.field_72449_c);
        // Yaw and pitch only spin the meteor visually; they do not affect its path.
        this.field_70177_z += 10.0F;
        this.field_70125_A += 16.0F;

        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld
                && this.field_70173_aa % 3 == 0) {
            ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197601_L, this.func_226277_ct_(),
                    this.func_226278_cu_(), this.func_226281_cx_(), 8, 0.7D, 0.7D, 0.7D, 0.04D);
        }

        // Fuse for a meteor that never hits anything; this runs on both sides, so clients also
        // remove it there.
        if (this.field_70173_aa > 100) {
            this.impact();
        }
    }

    private void impact() {
        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) this.field_70170_p;
            PlayerEntity owner = this.getOwner();

            if (owner != null && this.ability != null) {
                // Grows the box by 6 on every axis, giving a cube roughly 12 blocks wider than the
                // meteor on each side.
                AxisAlignedBB area = this.func_174813_aQ().func_186662_g(6.0D);
                for (LivingEntity target : world.func_175647_a(LivingEntity.class, area,
                        e -> e != owner && e.func_70089_S() && !e.func_175149_v()
                                && !this.hitTargets.contains(e.func_110124_au()))) {
                    this.hitTargets.add(target.func_110124_au());
                    target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), 45.0F);
                    target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.65D, 0.0D));
                    // Marking velocity changed makes the server send the added upward motion to
                    // the client that owns the target.
                    target.field_70133_I = true;
                }
            }

            world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187539_bB,
                    SoundCategory.PLAYERS, 1.8F, 0.65F);
            world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187689_f,
                    SoundCategory.PLAYERS, 1.4F, 0.45F);
            world.func_195598_a(ParticleTypes.field_197627_t, this.func_226277_ct_(), this.func_226278_cu_(),
                    this.func_226281_cx_(), 8, 1.0D, 0.6D, 1.0D, 0.05D);
            world.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d,
                    Blocks.field_150348_b.func_176223_P()),
                    this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 90, 2.4D, 1.2D, 2.4D,
                    0.25D);
        }

        // Removal happens on whichever side impact ran, even when the effects block above was
        // skipped.
        this.func_70106_y();
    }

    /**
     * Returns null on clients, when no owner was recorded, or when the UUID no longer resolves to
     * a player in this world.
     */
    private PlayerEntity getOwner() {
        if (this.ownerId == null || !(this.field_70170_p instanceof ServerWorld)) {
            return null;
        }
        Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
        return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
