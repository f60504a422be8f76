/*
 * Creates a stationary, no-clip well that, for DURATION ticks, drags every living entity within
 * RADIUS blocks toward its centre and slightly downward. On the server each tick the pull is
 * applied, damage is added every 20 ticks, and sound and particles are timed from the same tick
 * counter. Pull strength rises as targets get closer to the centre. getProgress and getRadius
 * expose the lifetime fraction and size. Only the owner UUID is saved to NBT.
 */
package com.garvevio.entities;

import com.garvevio.abilities.GravityWellAbility;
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
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class GravityWellEntity extends Entity {

    /**
     * Lifetime in ticks; 100 ticks is five seconds at the normal 20 ticks per second.
     */
    private static final int DURATION = 100;
    /**
     * Pull radius in blocks; also sizes the particle spread and the search box.
     */
    private static final double RADIUS = 7.0D;
    private UUID ownerId;
    private GravityWellAbility ability;

    public GravityWellEntity(EntityType<? extends GravityWellEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    public GravityWellEntity(World world, PlayerEntity owner, GravityWellAbility ability) {
        this(ModEntities.GRAVITY_WELL.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Spin is visual only and runs on both sides.
        this.field_70177_z += 7.5F;

        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            this.pullTargets();
            // The sound and the damage in pullTargets share the % 20 schedule, so both fire on the
            // same ticks.
            if (this.field_70173_aa % 20 == 0) {
                ((ServerWorld) this.field_70170_p).func_184133_a(null, this.func_233580_cy_(),
                        SoundEvents.field_206939_L, SoundCategory.PLAYERS, 1.1F, 0.55F);
            }
            if (this.field_70173_aa % 6 == 0) {
                ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197599_J,
                        this.func_226277_ct_(), this.func_226278_cu_() + 0.2D, this.func_226281_cx_(), 28,
                        RADIUS * 0.55D, 0.45D, RADIUS * 0.55D, 0.18D);
            }
        }

        // Both sides remove the well at the same tick count.
        if (this.field_70173_aa >= DURATION) {
            this.func_70106_y();
        }
    }

    /**
     * Lifetime fraction with partial-tick smoothing, capped at 1; for example counter 50 and
     * partialTicks 0 give 0.5.
     */
    public float getProgress(float partialTicks) {
        return Math.min(1.0F, (this.field_70173_aa + partialTicks) / DURATION);
    }

    public float getRadius() {
        return (float) RADIUS;
    }

    private void pullTargets() {
        PlayerEntity owner = this.getOwner();
        if (owner == null || this.ability == null) {
            return;
        }

        // Growing the box by RADIUS makes a cube; the distance check below trims its corners to a
        // sphere of radius 7.
        AxisAlignedBB area = this.func_174813_aQ().func_186662_g(RADIUS);
        for (LivingEntity target : this.field_70170_p.func_175647_a(LivingEntity.class, area,
                e -> e != owner && e.func_70089_S() && !e.func_175149_v())) {
            Vector3d toCenter = this.func_213303_ch().func_178788_d(target.func_213303_ch());
            // Clamping at 0.8 keeps a target almost on the centre from getting more than the
            // strength reached at 0.8 blocks.
            double distance = Math.max(0.8D, toCenter.func_72433_c());
            if (distance > RADIUS) {
                continue;
            }

            // Pull grows stronger the closer the target is to the center
            Vector3d pull = toCenter.func_72432_b().func_186678_a(0.16D + (RADIUS - distance) * 0.018D);
            // Only the horizontal part of the pull is used; the vertical part is a fixed -0.08 so
            // targets are held down regardless of height difference.
            target.func_213317_d(target.func_213322_ci().func_72441_c(pull.field_72450_a, -0.08D, pull.field_72449_c));
            target.field_70133_I = true;

            // Damage lands once every 20 ticks for targets that are inside the sphere on those
            // ticks, with no per-target memory, so a target can be hit repeatedly.
            if (this.field_70173_aa % 20 == 0) {
                target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), 6.0F);
            }
        }
    }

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
