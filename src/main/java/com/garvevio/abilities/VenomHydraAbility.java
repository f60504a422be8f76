/*
 * Defines the Venom Hydra action for Doku Doku no Mi users. On use, the server places two
 * VenomPuddleEntity instances four blocks ahead of the caster, one on each side, and adds a sound
 * and particles. getForward gives a flat unit direction, and a perpendicular side vector spreads
 * the pair apart. spawnPuddle then settles each puddle on nearby ground, passing DAMAGE and
 * TARGET_RANGE to both.
 */
package com.garvevio.abilities;

import com.garvevio.entities.VenomPuddleEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class VenomHydraAbility extends Ability {
    /**
     * 900 divided by 20 gives the 45.0 passed to setMaxCooldown.
     */
    private static final float COOLDOWN_TICKS = 900.0f;
    private static final float DAMAGE = 18.0f;
    /**
     * TARGET_RANGE shows as an area range in the tooltip and is passed to each puddle.
     */
    private static final double TARGET_RANGE = 28.0;

    public static final AbilityCore<VenomHydraAbility> INSTANCE = new AbilityCore.Builder<>(
            "Venom Hydra",
            "venom_hydra",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.ACTION,
            VenomHydraAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/venom_hydra.png"))
            .addDescriptionLine("Creates two venom pools that release custom hydras to chase and strike enemies.")
            .addAdvancedDescriptionLine(
                    CooldownComponent.getTooltip(COOLDOWN_TICKS),
                    RangeComponent.getTooltip((float) TARGET_RANGE, RangeComponent.RangeType.AOE),
                    DealDamageComponent.getTooltip(DAMAGE))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.DOKU_DOKU_NO_MI))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.PHYSICAL)
            .setSourceElement(SourceElement.POISON)
            .build();

    public VenomHydraAbility(AbilityCore<VenomHydraAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(45.0);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            Vector3d forward = getForward(player);
            // Horizontal vector perpendicular to forward, used to place the two puddles side by side
            Vector3d side = new Vector3d(-forward.field_72449_c, 0.0, forward.field_72450_a);
            // With forward (0,0,1), variant 0 lands at offset (1.7, 0, 4) from the player's
            // position and variant 1 at (-1.7, 0, 4).
            spawnPuddle(world, player, player.func_213303_ch().func_178787_e(forward.func_186678_a(4.0)).func_178787_e(side.func_186678_a(-1.7)), 0);
            spawnPuddle(world, player, player.func_213303_ch().func_178787_e(forward.func_186678_a(4.0)).func_178787_e(side.func_186678_a(1.7)), 1);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187884_fr, SoundCategory.PLAYERS, 1.3f, 0.45f);
            // Sends 18 particles at the player, 0.25 above func_226278_cu_, with offsets 1.0, 0.2
            // and 1.0 and speed 0.05.
            world.func_195598_a(ParticleTypes.field_197601_L, player.func_226277_ct_(), player.func_226278_cu_() + 0.25, player.func_226281_cx_(), 18, 1.0, 0.2, 1.0, 0.05);
        }

        // The cooldown starts after the side check, so it also starts on the side where nothing
        // was spawned.
        cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void spawnPuddle(ServerWorld world, PlayerEntity player, Vector3d desired, int variant) {
        // This is the base kept when the scan finds no solid block: the desired x and z at the
        // player's own height.
        BlockPos base = new BlockPos(desired.field_72450_a, player.func_226278_cu_(), desired.field_72449_c);
        // Scan downward for the first block with a collision shape and rest the puddle on top of it
        for (int y = player.func_233580_cy_().func_177956_o() + 3; y >= player.func_233580_cy_().func_177956_o() - 7; y--) {
            BlockPos ground = new BlockPos(desired.field_72450_a, y, desired.field_72449_c);
            if (!world.func_180495_p(ground).func_196952_d(world, ground).func_197766_b()) {
                // The puddle sits in the block above the solid one; ground at y=63 gives a base y
                // of 64.
                base = ground.func_177984_a();
                break;
            }
        }
        VenomPuddleEntity puddle = new VenomPuddleEntity(world, player, this, DAMAGE, TARGET_RANGE, variant);
        // The puddle is centered in the block with x+0.5 and z+0.5 and lifted 0.02 above base y,
        // for example to 64.02.
        puddle.func_70107_b(base.func_177958_n() + 0.5, base.func_177956_o() + 0.02, base.func_177952_p() + 0.5);
        world.func_217376_c(puddle);
    }

    private static Vector3d getForward(PlayerEntity player) {
        Vector3d look = player.func_70040_Z();
        Vector3d forward = new Vector3d(look.field_72450_a, 0.0, look.field_72449_c);
        // Looking almost straight up or down leaves a near-zero flat vector; for example, look
        // (0,-1,0) gives (0,0,0). In that case a replacement is built from field_70177_z with
        // pitch 0 through Vector3d.func_189986_a, then flattened.
        if (forward.func_189985_c() < 0.01) {
            forward = Vector3d.func_189986_a(0.0f, player.field_70177_z);
            forward = new Vector3d(forward.field_72450_a, 0.0, forward.field_72449_c);
        }
        // Normalizing gives the result length 1 at any look pitch, so the puddle offsets do not
        // shrink when the player looks down.
        return forward.func_72432_b();
    }
}
