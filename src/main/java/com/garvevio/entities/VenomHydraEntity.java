/*
 * Runs a short-lived venom projectile that homes in on one living target, strikes it once and then
 * removes itself. Each tick the server emits bubble particles. It then resolves the stored target
 * UUID, falls back to the nearest valid living entity, moves toward the target and tries to hit
 * it. After 160 ticks it removes itself whether or not it has hit anything. Owner and target are
 * held only as UUIDs and looked up through the server world, so on the client both lookups return
 * null and the entity never steers itself there.
 */
package com.garvevio.entities;

import com.garvevio.abilities.VenomHydraAbility;
import com.garvevio.init.ModEntities;
import com.garvevio.init.ModParticles;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class VenomHydraEntity extends Entity {

    /**
     * Lifetime in ticks; at 20 ticks per second, 160 is eight seconds.
     */
    private static final int LIFE_TICKS = 160;
    /**
     * Duration of the poison applied on a hit, also 160 ticks.
     */
    private static final int POISON_TICKS = 160;
    /**
     * Blocks moved per tick along the aim direction, before the vertical clamp.
     */
    private static final double SPEED = 0.34;

    /**
     * Owner and target are kept as UUIDs rather than references, so they can be saved and are
     * re-resolved every tick.
     */
    private UUID ownerId;
    private UUID targetId;
    private VenomHydraAbility ability;
    private float damage;

    public VenomHydraEntity(EntityType<? extends VenomHydraEntity> type, World world) {
        super(type, world);
    }

    public VenomHydraEntity(World world, PlayerEntity owner, LivingEntity target, VenomHydraAbility ability,
            float damage) {
        this(ModEntities.VENOM_HYDRA.get(), world);
        this.ownerId = owner.func_110124_au();
        // A null target is allowed; the first tick then searches for one.
        this.targetId = target != null ? target.func_110124_au() : null;
        this.ability = ability;
        this.damage = damage;
    }

    /**
     * Registers no synced data parameters.
     */
    @Override
    protected void func_70088_a() {
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        // Only the server sends particles, every third tick: eight per burst, spread 0.55 blocks
        // on each axis around a point one block above the entity.
        if (!field_70170_p.field_72995_K && field_70170_p instanceof ServerWorld && this.field_70173_aa % 3 == 0) {
            ((ServerWorld) field_70170_p).func_195598_a(
                    ModParticles.VENOM_BUBBLE.get(),
                    this.func_226277_ct_(),
                    this.func_226278_cu_() + 1.0,
                    this.func_226281_cx_(),
                    8,
                    0.55,
                    0.55,
                    0.55,
                    0.02);
        }

        LivingEntity target = this.getTarget();
        // When the stored target is missing, unloaded or dead, the nearest candidate replaces it.
        // Its UUID is stored so later ticks follow the same entity, and a null result clears the
        // stored UUID.
        if (target == null || !target.func_70089_S()) {
            target = this.findNewTarget();
            this.targetId = target != null ? target.func_110124_au() : null;
        }

        if (target != null) {
            this.moveToward(target);
            this.tryHit(target);
        }

        // This runs after the hit attempt, so a hydra that struck this tick has already removed
        // itself.
        if (this.field_70173_aa >= LIFE_TICKS) {
            this.func_70106_y();
        }
    }

    /**
     * Aims at a point 0.35 above the target's position and sets the position directly, so blocks
     * do not stop the hydra. The vertical part is clamped to -0.08..0.18 without rescaling the
     * rest: a target straight above gives 0.34 upward, which is cut to 0.18. Nothing happens once
     * the squared distance is 0.02 or less (about 0.14 blocks), which also avoids normalizing a
     * near-zero vector.
     */
    private void moveToward(LivingEntity target) {
        Vector3d toTarget = target.func_213303_ch().func_72441_c(0.0, 0.35, 0.0).func_178788_d(this.func_213303_ch());
        if (toTarget.func_189985_c() > 0.02) {
            Vector3d motion = toTarget.func_72432_b().func_186678_a(SPEED);
            this.func_213293_j(motion.field_72450_a,
                    MathHelper.func_151237_a(motion.field_72448_b, -0.08, 0.18),
                    motion.field_72449_c);
            this.func_70107_b(this.func_226277_ct_() + this.func_213322_ci().field_72450_a,
                    this.func_226278_cu_() + this.func_213322_ci().field_72448_b,
                    this.func_226281_cx_() + this.func_213322_ci().field_72449_c);
            // Yaw in degrees from atan2(x, z): a motion of (0.34, y, 0) gives atan2(0.34, 0) =
            // π/2, which is 90.
            this.field_70177_z = (float) (MathHelper.func_181159_b(motion.field_72450_a, motion.field_72449_c) * 180.0 / Math.PI);
        }
    }

    private void tryHit(LivingEntity target) {
        // This compares squared distance, so 2.4 means a reach of about 1.55 blocks.
        if (this.func_70068_e(target) > 2.4) {
            return;
        }

        PlayerEntity owner = this.getOwner();
        // Damage, Poison II for 160 ticks and an upward push of 0.32 apply only when the owner is
        // loaded and an ability is set. Either way the sound plays and the hydra removes itself,
        // so it strikes at most once.
        if (owner != null && this.ability != null) {
            target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage);
            target.func_195064_c(new EffectInstance(Effects.field_76436_u, POISON_TICKS, 1, false, true, true));
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0, 0.32, 0.0));
            // Flags the changed motion so it is sent to clients.
            target.field_70133_I = true;
        }

        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) this.field_70170_p).func_184133_a(null,
                    target.func_233580_cy_(),
                    SoundEvents.field_187870_fk,
                    SoundCategory.PLAYERS,
                    1.2F,
                    0.55F);
        }

        this.func_70106_y();
    }

    /**
     * Searches 26 blocks horizontally and 6 vertically beyond the hydra's box. Candidates are
     * living entities other than the owner that are alive and not spectators, and the closest by
     * squared distance wins. Returns null when there is no candidate or the owner can't be
     * resolved.
     */
    private LivingEntity findNewTarget() {
        PlayerEntity owner = this.getOwner();
        if (owner == null) {
            return null;
        }
        AxisAlignedBB box = this.func_174813_aQ().func_72314_b(26.0, 6.0, 26.0);
        return this.field_70170_p.func_175647_a(LivingEntity.class, box,
                target -> target != owner && target.func_70089_S() && !target.func_175149_v()).stream()
                .min(Comparator.comparingDouble(target -> target.func_70068_e(this)))
                .orElse(null);
    }

    /**
     * Returns null on the client, when no UUID is stored, when the entity is not loaded, or when
     * it is not living.
     */
    private LivingEntity getTarget() {
        if (this.targetId != null && this.field_70170_p instanceof ServerWorld) {
            Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.targetId);
            return entity instanceof LivingEntity ? (LivingEntity) entity : null;
        }
        return null;
    }

    /**
     * Same lookup as getTarget, limited to players.
     */
    private PlayerEntity getOwner() {
        if (this.ownerId != null && this.field_70170_p instanceof ServerWorld) {
            Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
            return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
        }
        return null;
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        // A missing Damage key reads as 0; missing owner or target keys leave those fields
        // unchanged.
        this.damage = compound.func_74760_g("Damage");
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
        if (compound.func_186855_b("Target")) {
            this.targetId = compound.func_186857_a("Target");
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        compound.func_74776_a("Damage", this.damage);
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
        if (this.targetId != null) {
            compound.func_186854_a("Target", this.targetId);
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        // Forge's spawn packet lets the client create this custom entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
