/*
 * Creates a stationary, flat venom puddle that summons one hydra and then disappears. On the
 * server it emits low, wide bubble particles every fourth tick. At tick 14 it spawns a
 * VenomHydraEntity at its own position, aimed at the nearest living entity within the given
 * horizontal range, and it removes itself at tick 80. A synced integer variant and a growth
 * fraction over the first 12 ticks are exposed through public getters. A saved flag keeps the
 * hydra from being spawned a second time after a reload.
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
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

public class VenomPuddleEntity extends Entity {

    /**
     * Synced integer, so clients can read the variant set on the server.
     */
    private static final DataParameter<Integer> VARIANT = EntityDataManager.func_187226_a(VenomPuddleEntity.class,
            DataSerializers.field_187192_b);

    private static final int LIFE_TICKS = 80;
    /**
     * Tick at which the single hydra is spawned.
     */
    private static final int SPAWN_TICK = 14;

    private UUID ownerId;
    private VenomHydraAbility ability;
    private float damage;
    private double targetRange;
    /**
     * Saved with the entity, so a reload after tick 14 does not spawn a second hydra.
     */
    private boolean spawnedHydra;

    public VenomPuddleEntity(EntityType<? extends VenomPuddleEntity> type, World world) {
        super(type, world);
        // No-clip lets the puddle overlap blocks without collision pushing it.
        this.field_70145_X = true;
    }

    public VenomPuddleEntity(World world, PlayerEntity owner, VenomHydraAbility ability, float damage, double targetRange, int variant) {
        this(ModEntities.VENOM_PUDDLE.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.damage = damage;
        this.targetRange = targetRange;
        // Set after this(...) returns, because the parameter is registered during the base
        // constructor through registerData.
        this.field_70180_af.func_187227_b(VARIANT, variant);
    }

    @Override
    protected void func_70088_a() {
        // Default 0 for puddles created from the type alone, such as when loading.
        this.field_70180_af.func_187214_a(VARIANT, 0);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Motion is zeroed every tick so the puddle stays in place.
        this.func_213293_j(0.0, 0.0, 0.0);

        if (!this.field_70170_p.field_72995_K && this.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) this.field_70170_p;

            // Every fourth tick, ten particles are spread one block horizontally but only 0.08
            // vertically, giving a flat layer just above the base.
            if (this.field_70173_aa % 4 == 0) {
                world.func_195598_a(
                        ModParticles.VENOM_BUBBLE.get(),
                        this.func_226277_ct_(),
                        this.func_226278_cu_() + 0.08,
                        this.func_226281_cx_(),
                        10,
                        1.0,
                        0.08,
                        1.0,
                        0.03);
            }

            // The flag is set before the call, so if the owner or ability is missing the spawn is
            // skipped for good rather than retried.
            if (!this.spawnedHydra && this.field_70173_aa >= SPAWN_TICK) {
                this.spawnedHydra = true;
                this.spawnHydra(world);
            }
        }

        if (this.field_70173_aa >= LIFE_TICKS) {
            this.func_70106_y();
        }
    }

    public int getVariant() {
        return this.field_70180_af.func_187225_a(VARIANT);
    }

    public float getProgress(float partialTicks) {
        // Fraction of the 12-tick growth: at tick 6 with partialTicks 0.5 it is 6.5 / 12 ≈ 0.54,
        // and from tick 12 on it stays at 1.
        return Math.min(1.0F, (this.field_70173_aa + partialTicks) / 12.0F);
    }

    private void spawnHydra(ServerWorld world) {
        PlayerEntity owner = this.getOwner();
        if (owner == null || this.ability == null) {
            return;
        }

        // The target may be null; the hydra then searches its own 26-block area on its first tick.
        LivingEntity target = this.findTarget(owner);
        VenomHydraEntity hydra = new VenomHydraEntity(world, owner, target, this.ability, this.damage);
        hydra.func_70107_b(this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_());
        // The hydra starts at the puddle's position and faces the owner's yaw.
        hydra.field_70177_z = owner.field_70177_z;
        world.func_217376_c(hydra);
        world.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187886_fs, SoundCategory.PLAYERS, 1.1F, 0.45F);
    }

    private LivingEntity findTarget(PlayerEntity owner) {
        // The box grows by targetRange horizontally and 5 vertically. The filter and the
        // nearest-by-squared-distance choice match the hydra's own search.
        AxisAlignedBB box = this.func_174813_aQ().func_72314_b(this.targetRange, 5.0, this.targetRange);
        return this.field_70170_p.func_175647_a(LivingEntity.class, box,
                target -> target != owner && target.func_70089_S() && !target.func_175149_v()).stream()
                .min(Comparator.comparingDouble(target -> target.func_70068_e(this)))
                .orElse(null);
    }

    private PlayerEntity getOwner() {
        if (this.ownerId != null && this.field_70170_p instanceof ServerWorld) {
            Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
            return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
        }
        return null;
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        // Restores variant, damage, range and the spawn flag, and the owner UUID only when it is
        // present.
        this.field_70180_af.func_187227_b(VARIANT, compound.func_74762_e("Variant"));
        this.damage = compound.func_74760_g("Damage");
        this.targetRange = compound.func_74769_h("TargetRange");
        this.spawnedHydra = compound.func_74767_n("SpawnedHydra");
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        compound.func_74768_a("Variant", this.getVariant());
        compound.func_74776_a("Damage", this.damage);
        compound.func_74780_a("TargetRange", this.targetRange);
        compound.func_74757_a("SpawnedHydra", this.spawnedHydra);
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
