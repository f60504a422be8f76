/*
 * Holds a living target in place for at most LIFE_TICKS values of field_70173_aa. Each
 * func_70071_h_ call resolves the target by UUID, moves the prison onto it, zeroes the target's
 * motion and gives it two short effects again. It plays a sound on the first counter value and
 * particles on every fifth. The owner and target UUIDs are the only state that is saved and
 * loaded.
 */
package com.garvevio.entities;

import com.garvevio.abilities.CandyPrisonAbility;
import com.garvevio.init.ModEntities;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class CandyPrisonEntity extends Entity {
    /**
     * The end check removes the prison at 120 even while the target is still held.
     */
    private static final int LIFE_TICKS = 120;

    private UUID ownerId;
    /**
     * Resolved through getTarget on every call, so the hold goes on after loading as long as this
     * UUID was saved.
     */
    private UUID targetId;
    private CandyPrisonAbility ability;

    public CandyPrisonEntity(EntityType<? extends CandyPrisonEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    /**
     * Stores the owner and the target only by UUID; the target is looked up again on each call.
     */
    public CandyPrisonEntity(World world, PlayerEntity owner, LivingEntity target, CandyPrisonAbility ability) {
        this(ModEntities.CANDY_PRISON.get(), world);
        this.ownerId = owner.func_110124_au();
        this.targetId = target.func_110124_au();
        this.ability = ability;
    }

    protected void func_70088_a() {
    }

    public void func_70071_h_() {
        super.func_70071_h_();
        // Outside a ServerWorld, getTarget returns null. The hold is then skipped, and the end
        // check below leaves a client copy to its timeout.
        LivingEntity target = this.getTarget();
        if (target != null && target.func_70089_S()) {
            // The prison follows the target, and the target is kept in place by zeroing its motion
            // on every call.
            this.func_70107_b(target.func_226277_ct_(), target.func_226278_cu_(), target.func_226281_cx_());
            target.func_213293_j(0.0D, 0.0D, 0.0D);
            // Both effects last 8 and are given again on every call, so they stay in force while
            // the prison lasts and end soon after it is removed.
            target.func_195064_c(new EffectInstance(Effects.field_76421_d, 8, 10, false, false, true));
            target.func_195064_c(new EffectInstance(Effects.field_76430_j, 8, 128, false, false, true));
        }

        // Only on counter value 1, so the sound plays once.
        if (!this.field_70170_p.field_72995_K && this.field_70173_aa == 1 && this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld)this.field_70170_p).func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_226138_eS_, SoundCategory.PLAYERS, 1.4F, 0.8F);
        }

        // Particles appear on every fifth counter value, centred 1.1 above the prison's position.
        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld && this.field_70173_aa % 5 == 0) {
            ((ServerWorld)this.field_70170_p).func_195598_a(
                ParticleTypes.field_197592_C,
                this.func_226277_ct_(),
                this.func_226278_cu_() + 1.1D,
                this.func_226281_cx_(),
                10,
                0.75D,
                0.8D,
                0.75D,
                0.02D
            );
        }

        // Ends on timeout, or, on the non-client side, as soon as the target is missing or fails
        // func_70089_S.
        if (this.field_70173_aa >= LIFE_TICKS || !this.field_70170_p.field_72995_K && (target == null || !target.func_70089_S())) {
            this.func_70106_y();
        }
    }

    /**
     * Returns null outside a ServerWorld or when the UUID resolves to nothing living, which the
     * end check treats as a lost target.
     */
    private LivingEntity getTarget() {
        if (this.targetId == null || !(this.field_70170_p instanceof ServerWorld)) {
            return null;
        }
        Entity entity = ((ServerWorld)this.field_70170_p).func_217461_a(this.targetId);
        return entity instanceof LivingEntity ? (LivingEntity)entity : null;
    }

    /**
     * Each key is read only if present, matching func_213281_b, which skips null UUIDs.
     */
    protected void func_70037_a(CompoundNBT compound) {
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_186855_b("Target")) {
            this.targetId = compound.func_186857_a("Target");
        }
    }

    protected void func_213281_b(CompoundNBT compound) {
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        if (this.targetId != null) {
            compound.func_186854_a("Target", this.targetId);
        }
    }

    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
