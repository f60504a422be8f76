/*
 * Runs a toggled healing channel for a player. The first use, when not on cooldown, starts a
 * charge of FULL_REPAIR_TICKS and spawns two named villager repairers beside the player. Each tick
 * then counts the channel, holds the repairers in place and emits periodic sound and particles.
 * The channel ends in finishRepair, reached by a second use, by reaching the full length, by
 * func_70089_S turning false, or by removal of the ability. finishRepair clears the repairers,
 * heals by the tier getHealPercent gives for the ticks reached, and starts the cooldown only when
 * healing was requested. All channel state lives in four instance fields and is reset there.
 */
package com.garvevio.abilities;

import java.util.UUID;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class ShiroRepairAbility extends Ability {
   
    /**
     * Cooldown that finishRepair starts after an end with healing; the tooltip shows it too. Ends
     * without healing start no cooldown.
     */
    private static final float COOLDOWN_TICKS = 1200.0F;
    /**
     * Channel length at which getHealPercent reaches 1.0 and the channel ends.
     */
    private static final int FULL_REPAIR_TICKS = 2400;


    public static final AbilityCore<ShiroRepairAbility> INSTANCE;

    private final ChargeComponent chargeComponent = new ChargeComponent(this);
    /**
     * UUIDs of the spawned repairers, which freezeRepairer looks up each tick and removeRepairer
     * at the end. They are null before spawning, after finishRepair, or when spawnRepairer could
     * not create the villager, and both lookups then skip that repairer.
     */
    private UUID leftRepairerId;

    private UUID rightRepairerId;

    /**
     * Ticks elapsed in the current channel, incremented once per onTick while repairing;
     * getHealPercent turns the count into the heal fraction.
     */
    private int repairTicks;

    /**
     * True from a successful onUse until finishRepair. onUse reads it to turn a second use into an
     * early finish, and finishRepair reads it so that repeated calls act only once.
     */
    private boolean repairing;



    public ShiroRepairAbility(AbilityCore<ShiroRepairAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(60.0D);
        this.addComponents(chargeComponent);
        this.addUseEvent(this::onUse);
        this.addTickEvent(this::onTick);
        this.addRemoveEvent(this::onRemove);
    }


    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        } else {
            PlayerEntity player = (PlayerEntity)entity;
            // A use during a channel ends it early with healing, so the player gets the tier
            // reached so far, for example 0.15 of func_110138_aP after 700 ticks, and the cooldown
            // starts.
            if (this.repairing) {
                this.finishRepair(player, true);
                return;
            }

            // The cooldown gates only the start of a channel; the early-finish branch above runs
            // regardless of it.
            if (this.cooldownComponent.isOnCooldown()) {
                return;
            }

            this.repairing = true;
            this.repairTicks = 0;
            this.chargeComponent.startCharging(player, FULL_REPAIR_TICKS);
            // Repairers spawn only where field_72995_K is false and the world is a ServerWorld, so
            // on the other side both ids stay null.
            if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
                this.spawnRepairers((ServerWorld)player.field_70170_p, player);
            }

        }
    }


    private void onTick(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) {
            return;
        } else if (!this.repairing) {
            return;
        } else {
            PlayerEntity player = (PlayerEntity)entity;
            // The count rises on every side, while freezing, sound and particles below happen only
            // in the server branch.
            ++this.repairTicks;
            if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
                ServerWorld world = (ServerWorld)player.field_70170_p;
                // Runs every tick, because each call only resets the repairers' motion for that
                // tick.
                this.keepRepairersStill(world);
                // Fires every 40 ticks, giving 60 pulses over a full 2400-tick channel.
                if (this.repairTicks % 40 == 0) {
                    world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187698_i, SoundCategory.PLAYERS, 0.8F, 1.4F);
                    world.func_195598_a(ParticleTypes.field_197632_y, player.func_226277_ct_(), player.func_226278_cu_() + 1.2D, player.func_226281_cx_(), 8, 0.8D, 0.6D, 0.8D, 0.02D);
                }
            }

            // Passing func_70089_S as the heal flag means a full-length channel heals and starts
            // the cooldown, while an end caused by func_70089_S turning false does neither.
            if (this.repairTicks >= FULL_REPAIR_TICKS || !player.func_70089_S()) {
                this.finishRepair(player, player.func_70089_S());
            }

        }
    }

    private void onRemove(LivingEntity entity, IAbility ability) {
        // Removal in mid-channel ends it without healing, so no cooldown is started either.
        if (entity instanceof PlayerEntity && this.repairing) {
            this.finishRepair((PlayerEntity)entity, false);
        }

    }

    private void spawnRepairers(ServerWorld world, PlayerEntity player) {
        Vector3d look = player.func_70040_Z();
        // Only the first and third look components are kept. If what remains falls under the 0.01
        // threshold, (0, 0, 1) is used, so the side vector is never built from a near-zero
        // direction.
        Vector3d forward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        if (forward.func_189985_c() < 0.01D) {
            forward = new Vector3d(0.0D, 0.0D, 1.0D);
        }

        forward = forward.func_72432_b();
        // Quarter turn of forward within the first/third-component plane: forward (0, 0, 1) gives
        // side (-1, 0, 0), and forward (1, 0, 0) gives side (0, 0, 1).
        Vector3d side = new Vector3d(-forward.field_72449_c, 0.0D, forward.field_72450_a);
        // The left and right positions differ only in the sign of the 1.4 side factor and in a yaw
        // of field_70177_z minus or plus 90; both use the same 0.3 forward factor.
        this.leftRepairerId = this.spawnRepairer(world, player.func_213303_ch().func_178787_e(side.func_186678_a(1.4D)).func_178787_e(forward.func_186678_a(0.3D)), player.field_70177_z - 90.0F);
        this.rightRepairerId = this.spawnRepairer(world, player.func_213303_ch().func_178787_e(side.func_186678_a(-1.4D)).func_178787_e(forward.func_186678_a(0.3D)), player.field_70177_z + 90.0F);
    }

    private UUID spawnRepairer(ServerWorld world, Vector3d pos, float yaw) {
        VillagerEntity villager = EntityType.field_200756_av.func_200721_a(world);
        // A failed creation leaves the matching id null, which freezeRepairer and removeRepairer
        // treat as nothing to do.
        if (villager == null) {
            return null;
        } else {
            villager.func_70080_a(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, yaw, 0.0F);
            villager.func_94061_f(true);
            villager.func_184224_h(true);
            villager.func_174810_b(true);
            // This class never finds the repairers by this name, only by the returned UUID.
            villager.func_200203_b(new StringTextComponent("Shiro Repairer"));
            villager.func_174805_g(false);
            world.func_217376_c(villager);
            return villager.func_110124_au();
        }
    }

    private void keepRepairersStill(ServerWorld world) {
        this.freezeRepairer(world, this.leftRepairerId);
        this.freezeRepairer(world, this.rightRepairerId);
    }

    private void freezeRepairer(ServerWorld world, UUID id) {
        // A null id or a failed lookup skips the repairer, so a villager that is already gone
        // causes no error.
        Entity entity = id == null ? null : world.func_217461_a(id);
        if (entity != null) {
            // The first and third motion components are set to zero, while the second keeps its
            // current value.
            entity.func_213293_j(0.0D, entity.func_213322_ci().field_72448_b, 0.0D);
            entity.field_70133_I = true;
        }

    }

    private void finishRepair(PlayerEntity player, boolean heal) {
        // Returns early when no channel is running, so a second call after the reset below does
        // nothing.
        if (!this.repairing) {
            return;
        }
        else {
            if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
                // Repairers are removed before their ids are cleared at the end; clearing first
                // would leave the villagers with no id to find them by.
                this.removeRepairers((ServerWorld)player.field_70170_p);
                player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.8F, 1.2F);
            }

            this.chargeComponent.forceStopCharging(player);
            if (heal) {
                // For example, 1300 ticks give 0.4, so with a func_110138_aP of 20, func_70691_i
                // receives 8.
                float percent = this.getHealPercent(this.repairTicks);
                // A full channel calls func_70606_j with func_110138_aP instead of adding a
                // fraction. A channel under 200 ticks gives 0 and skips both calls, but still
                // starts the cooldown.
                if (percent >= 1.0F) {
                    player.func_70606_j(player.func_110138_aP());
                }
                else if (percent > 0.0F) {
                    player.func_70691_i(player.func_110138_aP() * percent);
                }
                this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
            }
            this.repairing = false;
            this.repairTicks = 0;
            this.leftRepairerId = null;
            this.rightRepairerId = null;

        }
    }


    private void removeRepairers(ServerWorld world) {
        this.removeRepairer(world, this.leftRepairerId);
        this.removeRepairer(world, this.rightRepairerId);
    }

    private void removeRepairer(ServerWorld world, UUID id) {
        Entity entity = id == null ? null : world.func_217461_a(id);
        if (entity != null) {
            entity.func_70106_y();
        }

    }

    /**
     * Step table in which each tier holds until the next threshold: 1999 ticks still give 0.6 and
     * 2000 give 0.8. It returns 0 below 200 and 1.0 from FULL_REPAIR_TICKS on.
     */
    private float getHealPercent(int ticks) {
        if (ticks >= FULL_REPAIR_TICKS) {
            return 1.0F;
        } else if (ticks >= 2000) {
            return 0.8F;
        } else if (ticks >= 1600) {
            return 0.6F;
        } else if (ticks >= 1200) {
            return 0.4F;
        } else if (ticks >= 1000) {
            return 0.25F;
        } else if (ticks >= 600) {
            return 0.15F;
        } else {
            return ticks >= 200 ? 0.05F : 0.0F;
        }
    }

    static {
        // The tooltips read COOLDOWN_TICKS and FULL_REPAIR_TICKS, so changing those constants
        // changes the text as well. Unlocking depends on AbilityFruitHelper.hasFruit with
        // SHIRO_SHIRO_NO_MI.
        INSTANCE = new AbilityCore.Builder("Shiro Repair", AbilityCategory.DEVIL_FRUITS, ShiroRepairAbility::new)
                .setIcon(new ResourceLocation("garvevio", "textures/abilities/shiro_repair.png"))
                .addDescriptionLine("Summons two repairers that restore health based on the channel duration.")
                .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
                .addAdvancedDescriptionLine(ChargeComponent.getTooltip(FULL_REPAIR_TICKS))
                .setUnlockCheck((user) -> AbilityFruitHelper.hasFruit(user, CartAbilities.SHIRO_SHIRO_NO_MI))
                .build();
    }
}
