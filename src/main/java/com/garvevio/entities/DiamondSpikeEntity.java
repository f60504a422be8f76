/*
 * Runs one diamond spike that may wait out a delay and may drop from above until it lands, then
 * erupts once to damage and lift nearby living entities before it expires. Height, delay and the
 * inverted and falling flags are synced data, so clients see the same shape and state; owner,
 * ability, damage and lifetimes are plain fields. Each tick first spends any delay, then moves a
 * falling spike down until hasReachedGround reports contact; otherwise it activates once and
 * counts active ticks up to lifeTicks. Activation plays sound and particles and runs a single
 * damage pass. The hit-UUID set keeps any target from being struck twice by one spike.
 */
package com.garvevio.entities;

import com.garvevio.abilities.DiamondCataclysmAbility;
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
import net.minecraft.network.datasync.DataParameter;
import net.minecraft.network.datasync.DataSerializers;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public class DiamondSpikeEntity extends Entity {
    /**
     * Synced through the entity data manager; the two boolean parameters change only through
     * setInverted, setFalling, landing or NBT.
     */
    private static final DataParameter<Integer> SPIKE_HEIGHT = EntityDataManager.func_187226_a(DiamondSpikeEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Integer> SPAWN_DELAY = EntityDataManager.func_187226_a(DiamondSpikeEntity.class, DataSerializers.field_187192_b);
    private static final DataParameter<Boolean> INVERTED = EntityDataManager.func_187226_a(DiamondSpikeEntity.class, DataSerializers.field_187198_h);
    private static final DataParameter<Boolean> FALLING = EntityDataManager.func_187226_a(DiamondSpikeEntity.class, DataSerializers.field_187198_h);

    private final Set<UUID> hitTargets = new HashSet<>();
    private UUID ownerId;
    private Ability ability;
    /**
     * Active ticks allowed after activation; the spike is removed once activeTicks passes this
     * value.
     */
    private int lifeTicks = 42;
    private int activeTicks = 0;
    private float damage = 22.0F;
    /**
     * Set by onActivate on the server, or by the tick's first pass that is neither delayed nor
     * falling; it is not saved to NBT.
     */
    private boolean activated = false;

    public DiamondSpikeEntity(EntityType<? extends DiamondSpikeEntity> type, World world) {
        super(type, world);
        // With clipping off, the spike passes through blocks, and its own ground check decides
        // where it stops.
        this.field_70145_X = true;
    }

    public DiamondSpikeEntity(World world, PlayerEntity owner, DiamondCataclysmAbility ability, int height, int spawnDelay, int lifeTicks, float damage) {
        // Widens the ability type to Ability and delegates, so both constructors share one setup.
        this(world, owner, (Ability) ability, height, spawnDelay, lifeTicks, damage);
    }

    public DiamondSpikeEntity(World world, PlayerEntity owner, Ability ability, int height, int spawnDelay, int lifeTicks, float damage) {
        this(ModEntities.DIAMOND_SPIKE.get(), world);
        this.ownerId = owner.func_110124_au();
        this.ability = ability;
        this.lifeTicks = lifeTicks;
        this.damage = damage;
        // Overwrites the defaults that the registry constructor registered.
        this.field_70180_af.func_187227_b(SPIKE_HEIGHT, height);
        this.field_70180_af.func_187227_b(SPAWN_DELAY, spawnDelay);
    }

    @Override
    protected void func_70088_a() {
        // Defaults for spikes made by the registry constructor: height 4, no delay, upright, not
        // falling.
        this.field_70180_af.func_187214_a(SPIKE_HEIGHT, 4);
        this.field_70180_af.func_187214_a(SPAWN_DELAY, 0);
        this.field_70180_af.func_187214_a(INVERTED, false);
        this.field_70180_af.func_187214_a(FALLING, false);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Motion is zeroed every tick; the falling step below moves the spike by setting its
        // position directly.
        this.func_213293_j(0.0D, 0.0D, 0.0D);

        int delay = this.field_70180_af.func_187225_a(SPAWN_DELAY);
        // Each side counts down by one per tick and returns, so a delay of 5 leaves the spike idle
        // for five ticks before it falls or activates.
        if (delay > 0) {
            this.field_70180_af.func_187227_b(SPAWN_DELAY, delay - 1);
            return;
        }

        if (this.isFalling()) {
            // Inverted spikes drop 1.55 blocks per tick and upright ones 0.85; the motion only
            // mirrors the step, and the actual move is the position change.
            double fallSpeed = this.isInverted() ? 1.55D : 0.85D;
            this.func_213293_j(0.0D, -fallSpeed, 0.0D);
            this.func_70107_b(this.func_226277_ct_(), this.func_226278_cu_() - fallSpeed, this.func_226281_cx_());
            // Only the server decides landing. Clearing FALLING syncs the change, and onActivate
            // sets activated, so the next tick starts counting lifetime.
            if (this.field_70170_p instanceof ServerWorld && this.hasReachedGround()) {
                this.field_70180_af.func_187227_b(FALLING, false);
                this.onActivate();
            }
            // While the spike falls, neither activation nor lifetime advances.
            return;
        }

        // A spike that does not fall activates on its first tick after the delay.
        if (!this.activated) {
            this.activated = true;
            this.onActivate();
        }

        this.activeTicks++;
        // With lifeTicks 42, activeTicks reaches 43 on the 43rd active tick, counting the
        // activation tick, and the spike is removed then.
        if (this.activeTicks > this.lifeTicks) {
            this.func_70106_y();
        }
    }

    public boolean isActivated() {
        // True as soon as the synced delay is zero, even while falling or before the tick sets the
        // flag.
        return this.activated || this.field_70180_af.func_187225_a(SPAWN_DELAY) <= 0;
    }

    public int getSpikeHeight() {
        return this.field_70180_af.func_187225_a(SPIKE_HEIGHT);
    }

    public boolean isInverted() {
        return this.field_70180_af.func_187225_a(INVERTED);
    }

    public boolean isFalling() {
        return this.field_70180_af.func_187225_a(FALLING);
    }

    public void setInverted(boolean inverted) {
        this.field_70180_af.func_187227_b(INVERTED, inverted);
    }

    public void setFalling(boolean falling) {
        this.field_70180_af.func_187227_b(FALLING, falling);
    }

    private void onActivate() {
        // On the client, calls return with no effects, so sound, particles and damage come only
        // from the server.
        if (this.field_70170_p.field_72995_K || !(this.field_70170_p instanceof ServerWorld)) {
            return;
        }

        // Setting the flag here too keeps a landed falling spike from being activated again by the
        // tick.
        this.activated = true;
        ServerWorld serverWorld = (ServerWorld) this.field_70170_p;
        int height = this.getSpikeHeight();
        serverWorld.func_184133_a(null, this.func_233580_cy_(), SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 1.0F, 0.65F);
        // Particles centre at 0.55 of the height and spread vertically by 0.35 of it; height 4
        // gives a centre 2.2 up and a spread of 1.4.
        serverWorld.func_195598_a(ParticleTypes.field_197624_q, this.func_226277_ct_(), this.func_226278_cu_() + (height * 0.55D), this.func_226281_cx_(), 18, 0.65D, height * 0.35D, 0.65D, 0.05D);
        serverWorld.func_195598_a(ParticleTypes.field_197613_f, this.func_226277_ct_(), this.func_226278_cu_() + 0.15D, this.func_226281_cx_(), 16, 0.8D, 0.15D, 0.8D, 0.04D);
        this.damageTargets();
    }

    private boolean hasReachedGround() {
        if (this.isInverted()) {
            // An inverted spike lands on its tip and rests on top of the block it hit
            BlockPos tipBlock = new BlockPos(this.func_226277_ct_(), this.func_226278_cu_() - 0.25D, this.func_226281_cx_());
            if (!this.field_70170_p.func_180495_p(tipBlock).func_196952_d(this.field_70170_p, tipBlock).func_197766_b()) {
                // Example: a tip at y 70.1 checks y 69.85, in block row 69; if that block has
                // collision, the spike is placed at y 70.0, on top of the block.
                this.func_70107_b(this.func_226277_ct_(), tipBlock.func_177956_o() + 1.0D, this.func_226281_cx_());
                return true;
            }
            // Falling to y 1 or below also counts as landed, so a spike with nothing under it
            // still stops.
            return this.func_226278_cu_() <= 1.0D;
        }

        // An upright spike stands on its base, so this checks the block 0.25 below the position.
        // At y 64.05 that is y 63.8, in block row 63.
        BlockPos below = new BlockPos(this.func_226277_ct_(), this.func_226278_cu_() - 0.25D, this.func_226281_cx_());
        // Unlike the inverted case, this does not move the spike; it stays where the step left it.
        return !this.field_70170_p.func_180495_p(below).func_196952_d(this.field_70170_p, below).func_197766_b() || this.func_226278_cu_() <= 1.0D;
    }

    private void damageTargets() {
        PlayerEntity owner = this.getOwner();
        if (owner == null || this.ability == null) {
            return;
        }

        // The box reaches 1.9 each way horizontally and runs from the base up to height plus one.
        // At y 64 with height 4 it spans y 64 to 69 and is 3.8 blocks wide.
        double radius = 1.9D;
        AxisAlignedBB box = new AxisAlignedBB(this.func_226277_ct_() - radius, this.func_226278_cu_(), this.func_226281_cx_() - radius, this.func_226277_ct_() + radius, this.func_226278_cu_() + this.getSpikeHeight() + 1.0D, this.func_226281_cx_() + radius);
        // Skips the owner, dead entities, spectators and anything already hit.
        for (LivingEntity target : this.field_70170_p.func_175647_a(LivingEntity.class, box, candidate -> candidate != owner && candidate.func_70089_S() && !candidate.func_175149_v() && !this.hitTargets.contains(candidate.func_110124_au()))) {
            this.hitTargets.add(target.func_110124_au());
            target.func_70097_a(ModDamageSource.causeAbilityDamage(owner, this.ability), this.damage);
            // Adds a fixed upward 0.45 to the current motion with no horizontal push.
            target.func_213317_d(target.func_213322_ci().func_72441_c(0.0D, 0.45D, 0.0D));
            target.field_70133_I = true;
        }
    }

    private PlayerEntity getOwner() {
        // Resolves only on a server world, and only to a loaded player; otherwise no damage is
        // dealt.
        if (this.ownerId != null && this.field_70170_p instanceof ServerWorld) {
            Entity entity = ((ServerWorld) this.field_70170_p).func_217461_a(this.ownerId);
            return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
        }
        return null;
    }

    @Override
    protected void func_70037_a(CompoundNBT compound) {
        // Missing keys read as 0 or false; the saved delay and falling flag pick up where they
        // stopped, while ability stays null after a load.
        this.lifeTicks = compound.func_74762_e("LifeTicks");
        this.activeTicks = compound.func_74762_e("ActiveTicks");
        this.damage = compound.func_74760_g("Damage");
        this.field_70180_af.func_187227_b(INVERTED, compound.func_74767_n("Inverted"));
        this.field_70180_af.func_187227_b(FALLING, compound.func_74767_n("Falling"));
        this.field_70180_af.func_187227_b(SPIKE_HEIGHT, compound.func_74762_e("SpikeHeight"));
        this.field_70180_af.func_187227_b(SPAWN_DELAY, compound.func_74762_e("SpawnDelay"));
        if (compound.func_186855_b("Owner")) {
            this.ownerId = compound.func_186857_a("Owner");
        }
    }

    @Override
    protected void func_213281_b(CompoundNBT compound) {
        compound.func_74768_a("LifeTicks", this.lifeTicks);
        compound.func_74768_a("ActiveTicks", this.activeTicks);
        compound.func_74776_a("Damage", this.damage);
        compound.func_74757_a("Inverted", this.isInverted());
        compound.func_74757_a("Falling", this.isFalling());
        compound.func_74768_a("SpikeHeight", this.getSpikeHeight());
        // Saves the remaining delay so a reload continues the countdown.
        compound.func_74768_a("SpawnDelay", this.field_70180_af.func_187225_a(SPAWN_DELAY));
        if (this.ownerId != null) {
            compound.func_186854_a("Owner", this.ownerId);
        }
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
