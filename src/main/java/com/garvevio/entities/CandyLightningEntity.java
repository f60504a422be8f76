/*
 * Makes a short-lived strike that hits living entities in a tall column below its position once
 * and then removes itself. func_70071_h_ calls strike on the non-client side only when
 * field_70173_aa is exactly 3, and calls func_70106_y once it passes 12. strike gathers targets,
 * damages them through the owner and ability, lifts them, and plays a sound and column-shaped
 * particles. No code here changes its position; damage and the owner UUID are saved and loaded.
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class CandyLightningEntity extends Entity {
    private UUID ownerId;
    private SugarRainAbility ability;
    /**
     * Default for the type-and-world constructor; the owner constructor and func_70037_a replace
     * it.
     */
    private float damage = 18.0F;

    public CandyLightningEntity(EntityType<? extends CandyLightningEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    public CandyLightningEntity(World world, PlayerEntity owner, SugarRainAbility ability, float damage) {
        this(ModEntities.CANDY_LIGHTNING.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.damage = damage;
    }

    protected void func_70088_a() {
    }

    public void func_70071_h_() {
        super.func_70071_h_();
        // Keyed to one exact value, so strike runs once per entity rather than on every call.
        if (!this.field_70170_p.field_72995_K && this.field_70173_aa == 3) {
            this.strike();
        }
        // Removal comes at 13, ten calls after the strike, on both sides.
        if (this.field_70173_aa > 12) {
            this.func_70106_y();
        }
    }

    private void strike() {
        // Target lookup, damage and effects all need a ServerWorld; otherwise strike does nothing.
        if (!(this.field_70170_p instanceof ServerWorld)) {
            return;
        }
        ServerWorld world = (ServerWorld)this.field_70170_p;
        PlayerEntity owner = this.getOwner();
        // Column reaching well below the strike point
        List<LivingEntity> targets = world.func_175647_a(
            LivingEntity.class,
            new AxisAlignedBB(
                this.func_226277_ct_() - 1.6D,
                this.func_226278_cu_() - 8.0D,
                this.func_226281_cx_() - 1.6D,
                this.func_226277_ct_() + 1.6D,
                this.func_226278_cu_() + 1.0D,
                this.func_226281_cx_() + 1.6D
            ),
            e -> e != owner && e.func_70089_S() && !e.func_175149_v()
        );

        // The box is 3.2 wide on x and z and 9 tall: for a strike at y 70 it covers y 62 to 71, so
        // entities up to eight below are caught.
        for (LivingEntity target : targets) {
            // Damage needs owner and ability, but every target still gets the 0.35 upward push and
            // field_70133_I.
            if (owner != null && this.ability != null) {
                target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage);
            }
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.35D, 0.0D));
            target.field_70133_I = true;
        }

        world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 1.4F, 1.7F);
        // Particles are centred 4 below the strike point with a vertical spread of 3, so they fill
        // the column the box covers.
        world.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_() - 4.0D, this.func_226281_cx_(), 50, 0.35D, 3.0D, 0.35D, 0.04D);
        world.func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_() - 4.0D, this.func_226281_cx_(), 38, 0.45D, 3.0D, 0.45D, 0.05D);
    }

    /**
     * Resolves the owner UUID in a ServerWorld and gives null when it is absent or not a
     * PlayerEntity.
     */
    private PlayerEntity getOwner() {
        if (this.ownerId == null || !(this.field_70170_p instanceof ServerWorld)) {
            return null;
        }
        Entity entity = ((ServerWorld)this.field_70170_p).func_217461_a(this.ownerId);
        return entity instanceof PlayerEntity ? (PlayerEntity)entity : null;
    }

    /**
     * Reads the same "Damage" and "Owner" keys that func_213281_b writes.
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
