/*
 * Scatters up to 14 trap entities in a ring around a player on the server, then starts a 45-second
 * cooldown. onUse derives each trap's horizontal offset from its index, and findGround drops that
 * offset onto a standable block near the player's height. Every spot it finds gets a
 * BarrierTrapEntity tied to the player and this ability. Spots with no ground are skipped, so
 * fewer than 14 traps may appear.
 */
package com.garvevio.abilities;

import com.garvevio.entities.BarrierTrapEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class BarrierTrapFieldAbility extends Ability {
    /**
     * 900 ticks is 45 seconds at 20 ticks per second, the same span passed to setMaxCooldown in
     * the constructor.
     */
    private static final float COOLDOWN_TICKS = 900.0F;
    private static final int TRAPS = 14;
    private static final float RANGE = 8.0F;
    public static final AbilityCore<BarrierTrapFieldAbility> INSTANCE = new AbilityCore.Builder("Barrier Trap Field", "barrier_trap_field", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, BarrierTrapFieldAbility::new)
            .addDescriptionLine(new StringTextComponent("Scatters hidden barrier traps that cage enemies for 8 seconds."))
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setIcon(new ResourceLocation("mineminenomi", "textures/items/bari_bari_no_mi.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.BARI_BARI_NO_MI))
            .build();

    public BarrierTrapFieldAbility(AbilityCore<BarrierTrapFieldAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(45.0D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Non-players and uses during an active cooldown exit here without restarting the
        // cooldown.
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) {
            return;
        }

        PlayerEntity player = (PlayerEntity)entity;
        // Only the server world plays the sound and spawns traps, but the cooldown below starts on
        // both sides.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld)player.field_70170_p;
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187567_bP, SoundCategory.PLAYERS, 1.6F, 1.6F);
            for (int i = 0; i < TRAPS; ++i) {
                // Traps sit at even steps of 2π/14 around the player, and odd indices are nudged
                // 0.21 rad further; for i = 3 that is about 1.346 + 0.21 = 1.556 rad.
                double angle = i * Math.PI * 2.0D / TRAPS + i % 2 * 0.21D;
                // The radius cycles through 2.5, 3.95, 5.4 and 6.85 blocks as i % 4 goes from 0 to
                // 3, so the farthest trap stays inside the 8-block range in the tooltip.
                double radius = 2.5D + (i % 4) * 1.45D;
                BlockPos candidate = findGround(world, new BlockPos(player.func_226277_ct_() + Math.cos(angle) * radius, player.func_226278_cu_(), player.func_226281_cx_() + Math.sin(angle) * radius));
                if (candidate != null) {
                    BarrierTrapEntity trap = new BarrierTrapEntity(world, player, this);
                    // Adding 0.5 centres the trap on its block in x and z; y is the floor of the
                    // air block above the ground.
                    trap.func_70107_b(candidate.func_177958_n() + 0.5D, candidate.func_177956_o(), candidate.func_177952_p() + 0.5D);
                    world.func_217376_c(trap);
                }
            }

        }

        // This also runs when no trap found ground, so a use in open air still costs the full
        // cooldown.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    // Scans from 3 blocks above to 6 below for a solid block with air on top; returns the spot above it.
    private BlockPos findGround(ServerWorld world, BlockPos center) {
        // Scanning top-down makes the first match the highest standable spot, so a trap lands on
        // an upper ledge rather than a floor below it.
        for (int y = center.func_177956_o() + 3; y >= center.func_177956_o() - 6; --y) {
            BlockPos ground = new BlockPos(center.func_177958_n(), y, center.func_177952_p());
            if (!world.func_180495_p(ground).func_196952_d(world, ground).func_197766_b() && world.func_175623_d(ground.func_177984_a()))
                return ground.func_177984_a();
        }
        return null;
    }
}
