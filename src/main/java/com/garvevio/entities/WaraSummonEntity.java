/*
 * Defines a summoned fighter built on MajinEntity that serves one player and leaves once that
 * player is gone or its time runs out. Owner identity is kept in two places: through the inherited
 * setOwner/getOwner, and in a local UUID that setOwner keeps in step. Because of that second copy,
 * getOwnerId can still answer when the owner entity is not loaded. The server-side living tick
 * enforces the owner and 1500-tick limits, and damage coming from the owner player is refused. The
 * summon yields no experience and no loot, and the local UUID is saved under its own key alongside
 * the inherited data.
 */
package com.garvevio.entities;

import com.garvevio.init.ModEntities;

import java.util.UUID;

import net.MrMagicalCart.cartaddon.entities.mobs.ability.MajinEntity;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class WaraSummonEntity extends MajinEntity {

    private static final int LIFE_TICKS = 1500;

    private UUID garvevioOwnerId;

    public WaraSummonEntity(EntityType<? extends WaraSummonEntity> type, World world) {
        super(type, world);
        // Experience value 0; together with getExperiencePoints returning 0, the summon gives no
        // experience.
        this.field_70728_aV = 0;
    }

    public WaraSummonEntity(World world, PlayerEntity owner) {
        this(ModEntities.WARA_SUMMON.get(), world);
        this.setOwner(owner);
        this.garvevioOwnerId = owner.func_110124_au();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Starts from MajinEntity's attributes and overrides max health 115, movement speed 0.24,
        // attack damage 13, attack knockback 1.6, follow range 38, knockback resistance 0.78 and
        // armor 12.
        return MajinEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 115.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.24)
                .func_233815_a_(Attributes.field_233823_f_, 13.0)
                .func_233815_a_(Attributes.field_233824_g_, 1.6)
                .func_233815_a_(Attributes.field_233819_b_, 38.0)
                .func_233815_a_(Attributes.field_233820_c_, 0.78)
                .func_233815_a_(Attributes.field_233826_i_, 12.0);
    }

    @Override
    public void setOwner(LivingEntity owner) {
        super.setOwner(owner);
        // Mirrors the owner's UUID locally and clears it on null, so the fallback in getOwnerId
        // matches the last owner set.
        this.garvevioOwnerId = owner == null ? null : owner.func_110124_au();
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();

        // The owner and lifetime checks run only on the server.
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        LivingEntity owner = this.getOwner();
        // Removed when the owner can't be resolved, is dead, or after 1500 ticks (about 75
        // seconds).
        if (owner == null || !owner.func_70089_S() || this.field_70173_aa > LIFE_TICKS) {
            this.removeWithSmoke();
            return;
        }

        // Every 20 ticks, sends eight block particles around a point 1.5 blocks up.
        if (this.field_70173_aa % 20 == 0 && this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) this.field_70170_p).func_195598_a(
                    new BlockParticleData(ParticleTypes.field_197628_u, Blocks.field_150407_cf.func_176223_P()),
                    this.func_226277_ct_(),
                    this.func_226278_cu_() + 1.5,
                    this.func_226281_cx_(),
                    8,
                    0.7,
                    0.8,
                    0.7,
                    0.03);
        }
    }

    @Override
    public boolean func_70652_k(Entity entity) {
        boolean hit = super.func_70652_k(entity);
        // On a successful melee hit, plays a low-pitched sound and, on the server, bursts 18
        // particles at 55% of the target's height. The base result is returned unchanged.
        if (hit) {
            this.func_184185_a(SoundEvents.field_187571_bR, 1.0F, 0.48F);
            if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
                ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197614_g,
                        entity.func_226277_ct_(),
                        entity.func_226278_cu_() + entity.func_213302_cg() * 0.55,
                        entity.func_226281_cx_(),
                        18,
                        0.45,
                        0.45,
                        0.45,
                        0.14);
            }
        }
        return hit;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Hits whose true source is the owner player are refused before the hurt sound plays. The
        // check uses getOwnerId, so it still works while the owner is unloaded, and a null id
        // never matches.
        if (source.func_76346_g() instanceof PlayerEntity && source.func_76346_g().func_110124_au().equals(this.getOwnerId())) {
            return false;
        }

        // Any other damage plays a sound with pitch between 0.55 and 0.75 before the base handling
        // runs.
        this.func_184185_a(SoundEvents.field_187575_bT, 0.8F, 0.55F + this.field_70146_Z.nextFloat() * 0.2F);
        return super.func_70097_a(source, amount);
    }

    @Override
    protected void func_213354_a(DamageSource damageSource, boolean attackedRecently) {
        // The summon drops no loot.
    }

    @Override
    protected int func_70693_a(PlayerEntity player) {
        return 0;
    }

    private void removeWithSmoke() {
        // Particles are sent only from the server world; removal happens on either side.
        if (this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_218417_ae,
                    this.func_226277_ct_(),
                    this.func_226278_cu_() + 1.0,
                    this.func_226281_cx_(),
                    28,
                    0.9,
                    0.9,
                    0.9,
                    0.04);
        }

        this.func_70106_y();
    }

    /**
     * Prefers the live owner's UUID and falls back to the stored one when getOwner returns null.
     */
    public UUID getOwnerId() {
        LivingEntity owner = this.getOwner();
        if (owner != null) {
            return owner.func_110124_au();
        }
        return this.garvevioOwnerId;
    }

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        // Uses getOwnerId, so a resolved owner's UUID is saved even if only the base class held
        // it.
        UUID ownerId = this.getOwnerId();
        if (ownerId != null) {
            compound.func_186854_a("GarvevioOwner", ownerId);
        }
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        // An absent key leaves the field as it was.
        if (compound.func_186855_b("GarvevioOwner")) {
            this.garvevioOwnerId = compound.func_186857_a("GarvevioOwner");
        }
    }
}
