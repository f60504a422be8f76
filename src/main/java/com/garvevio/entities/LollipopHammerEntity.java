/*
 * Spawns a no-clip entity that delivers one smash at a fixed moment and then lingers for a few
 * ticks before removal. On the server, when the tick counter equals 8, smash damages and launches
 * living entities in a wide, flat box and plays a sound and particles. It is removed once the
 * counter passes 18 on both sides. Only the owner UUID is saved to NBT.
 */
package com.garvevio.entities;

import com.garvevio.abilities.LollipopHammerAbility;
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
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class LollipopHammerEntity extends Entity {

    /**
     * Guards against a target being damaged twice should smash run more than once.
     */
    private final Set<UUID> hitTargets = new HashSet<>();
    private UUID ownerId;
    private LollipopHammerAbility ability;

    public LollipopHammerEntity(EntityType<? extends LollipopHammerEntity> type, World world) {
        super(type, world);
        this.field_70145_X = true;
    }

    public LollipopHammerEntity(World world, PlayerEntity owner, LollipopHammerAbility ability) {
        this(ModEntities.LOLLIPOP_HAMMER.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Equality with 8 makes the smash fire on one tick only.
        if (!this.field_70170_p.field_72995_K && this.field_70173_aa == 8) {
            this.smash();
        }
        // Greater than 18 means removal happens when the counter reaches 19.
        if (this.field_70173_aa > 18) {
            this.func_70106_y();
        }
    }

    /**
     * Sound and particles play even when no owner or ability is present; only damage and knockback
     * need both.
     */
    private void smash() {
        if (!(this.field_70170_p instanceof ServerWorld)) {
            return;
        }

        ServerWorld world = (ServerWorld) this.field_70170_p;
        PlayerEntity owner = this.getOwner();
        AxisAlignedBB area = this.func_174813_aQ().func_72314_b(3.0D, 1.8D, 3.0D);
        // If owner is null, e != owner excludes nobody, and the owner and ability check below then
        // stops any damage.
        for (LivingEntity target : world.func_175647_a(LivingEntity.class, area,
                e -> e != owner && e.func_70089_S() && !e.func_175149_v())) {
            // The UUID is added before the owner and ability checks, so a target is recorded as
            // hit even when no damage is dealt.
            if (this.hitTargets.add(target.func_110124_au()) && owner != null && this.ability != null) {
                // The same ability damage source as the other entities, marked blunt, for 26
                // damage.
                target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability).setBlunt(), 26.0F);
                // Upward boost of 0.55; velocityChanged below makes the server send it to the
                // client.
                target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.55D, 0.0D));
                target.field_70133_I = true;
            }
        }

        world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_226137_eR_,
                SoundCategory.PLAYERS, 1.8F, 0.55F);
        world.func_195598_a(ParticleTypes.field_197592_C, this.func_226277_ct_(), this.func_226278_cu_() + 0.25D,
                this.func_226281_cx_(), 55, 1.8D, 0.35D, 1.8D, 0.08D);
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
