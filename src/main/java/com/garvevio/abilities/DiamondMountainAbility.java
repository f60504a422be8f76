/*
 * Throws a diamond boulder entity from just in front of and below the player's eyes along the look
 * direction, with two sounds and a burst of block particles, then starts a 1600-tick cooldown.
 * onUse is the only entry point: it turns away non-players and uses during cooldown, spawns
 * everything only on the server, and starts the cooldown afterwards on either side.
 */
package com.garvevio.abilities;

import com.garvevio.entities.DiamondBoulderEntity;

import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class DiamondMountainAbility extends Ability
{
    /**
     * 20 ticks per second times 80 gives 1600 ticks; both the tooltip and startCooldown read this
     * value.
     */
    private static final float COOLDOWN_TICKS = 20 * 80.0F;
    /**
     * Handed to the boulder entity when it is built; the use code applies no other scaling to it.
     */
    private static final float DAMAGE = 80.0F;
    /**
     * Blocks per tick along the normalised look vector, set as the boulder's starting motion.
     */
    private static final double THROW_SPEED = 1.45D;

    /**
     * Unlocks only when AbilityFruitHelper reports the fruit, and tags the ability with the
     * hardening haki nature, the fist and physical source types and the metal element.
     */
    public static final AbilityCore<DiamondMountainAbility> INSTANCE = new AbilityCore.Builder<>("Diamond Mountain", AbilityCategory.DEVIL_FRUITS, DiamondMountainAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/diamond_mountain.png"))
            .addDescriptionLine("Throws a giant diamond boulder forward.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.KIRA_KIRA_NO_MI))
            .setSourceHakiNature(SourceHakiNature.HARDENING)
            .setSourceType(SourceType.FIST, SourceType.PHYSICAL)
            .setSourceElement(SourceElement.METAL)
            .build();

    public DiamondMountainAbility(AbilityCore<DiamondMountainAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(80.0D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            Vector3d look = player.func_70040_Z().func_72432_b();
            // The spawn point is 2.8 blocks ahead of the eyes and 0.65 lower; looking level along
            // +x puts it at the eye position plus (2.8, -0.65, 0).
            Vector3d start = player.func_174824_e(1.0F).func_178787_e(look.func_186678_a(2.8D)).func_72441_c(0.0D, -0.65D, 0.0D);
            DiamondBoulderEntity boulder = new DiamondBoulderEntity(world, player, this, DAMAGE);
            boulder.func_70107_b(start.field_72450_a, start.field_72448_b, start.field_72449_c);
            // Starting motion is the look vector times 1.45, so a level throw along +x begins at
            // (1.45, 0, 0) per tick.
            boulder.func_213317_d(look.func_186678_a(THROW_SPEED));
            // Copies yaw and pitch so the boulder is turned along the throw.
            boulder.field_70177_z = player.field_70177_z;
            boulder.field_70125_A = player.field_70125_A;
            world.func_217376_c(boulder);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187596_cD, SoundCategory.PLAYERS, 1.3F, 0.65F);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187698_i, SoundCategory.PLAYERS, 1.0F, 0.75F);
            // Sends 26 block particles of the given block state around the spawn point, spread 0.8
            // on each axis with speed 0.12.
            world.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d, Blocks.field_150484_ah.func_176223_P()), start.field_72450_a, start.field_72448_b, start.field_72449_c, 26, 0.8D, 0.8D, 0.8D, 0.12D);
        }

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }
}
