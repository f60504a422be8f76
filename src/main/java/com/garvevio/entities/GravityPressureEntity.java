/*
 * Creates a short-lived, no-clip wave that moves in a straight line at the speed it was given and
 * slams down every living entity it passes. Each server tick it damages new targets inside a
 * flattened box around itself and plays a sound on its first tick and particles every third tick.
 * It is removed once its tick counter reaches LIFE on both sides, and getProgress turns that
 * counter into a 0 to 1 fraction. Only the owner UUID is saved to NBT.
 */
package com.garvevio.entities;

import com.garvevio.abilities.GravityPressureAbility;
import com.garvevio.init.ModEntities;

import java.util.HashSet;
import java.util.Set;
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

public class GravityPressureEntity extends Entity {

    /**
     * Lifetime in ticks; also the denominator for getProgress.
     */
    private static final int LIFE = 18;
    /**
     * Makes each target take the hit only once over the wave's whole life, even though
     * damageTargets runs every tick.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    private UUID ownerId;
    private GravityPressureAbility ability;

    public GravityPressureEntity(EntityType<? extends GravityPressureEntity> type, World world) {
        super(type, world);
        // No-clip keeps the wave from colliding with blocks, so it passes through terrain for its
        // full lifetime.
        this.field_70145_X = true;
    }

    public GravityPressureEntity(World world, PlayerEntity owner, GravityPressureAbility ability) {
        this(ModEntities.GRAVITY_PRESSURE.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Motion is never changed here, so the wave travels at its initial speed with no gravity
        // or drag.
        Vector3d motion = this.func_213322_ci();
        this.func_70107_b(this.func_226277_ct_() + motion.field_72450_a, this.func_226278_cu_() + motion.field_72448_b,
                this.func_226281_cx_() + motion.field_72449_c);

        if (!this.field_70170_p.field_72995_K) {
            this.damageTargets();

            // Plays the sound exactly once, on the tick when the counter reads 1.
            if (this.field_70173_aa == 1 && this.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) this.field_70170_p).func_184133_a(null, this.func_233580_cy_(),
                        SoundEvents.field_206940_M, SoundCategory.PLAYERS, 1.2F, 0.6F);
            }

            if (this.field_70170_p instanceof ServerWorld && this.field_70173_aa % 3 == 0) {
                ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197599_J,
                        this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 14, 1.1D, 0.35D,
                        1.1D, 0.12D);
            }
        }

        // Runs on both sides, so clients remove their copy on the same tick without waiting for
        // the server.
        if (this.field_70173_aa >= LIFE) {
            this.func_70106_y();
        }
    }

    /**
     * Adds the partial tick for smooth interpolation; for example counter 9 and partialTicks 0.5
     * give 9.5 / 18 ≈ 0.53, and the result is capped at 1.
     */
    public float getProgress(float partialTicks) {
        return Math.min(1.0F, (this.field_70173_aa + partialTicks) / LIFE);
    }

    private void damageTargets() {
        PlayerEntity owner = this.getOwner();
        // Without an owner player or ability there is no damage source to build, so the tick does
        // nothing; this is always the case on clients and after a reload.
        if (owner == null || this.ability == null) {
            return;
        }

        // Widens by 2.1 horizontally but only 1.2 vertically, so the hit zone is a flat slab
        // around the wave.
        AxisAlignedBB area = this.func_174813_aQ().func_72314_b(2.1D, 1.2D, 2.1D);
        for (LivingEntity target : this.field_70170_p.func_175647_a(LivingEntity.class, area,
                e -> e != owner && e.func_70089_S() && !e.func_175149_v()
                        && !this.hitTargets.contains(e.func_110124_au()))) {
            this.hitTargets.add(target.func_110124_au());
            target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), 18.0F);
            // Downward push of 0.55 added to current motion; velocityChanged below sends it to the
            // client.
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, -0.55D, 0.0D));
            target.field_70133_I = true;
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
