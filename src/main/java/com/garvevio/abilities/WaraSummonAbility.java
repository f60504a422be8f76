/*
 * Summons one straw companion in front of the player on each use, replacing any that player
 * already has nearby. On a server world, onUse removes the owner's earlier summons, spawns the new
 * one with particles, plays two sounds and starts the cooldown; otherwise it only starts the
 * cooldown.
 */
package com.garvevio.abilities;

import com.garvevio.entities.WaraSummonEntity;

import java.util.List;

import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BlockParticleData;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

/**
 * Wara Wara no Mi ability:
 * Summons a huge straw monster that fights for the user.
 */
public class WaraSummonAbility extends Ability
{
    /**
     * 45 * 20 = 900 ticks, which is 45 seconds at 20 ticks per second.
     */
    private static final float COOLDOWN_TICKS = 45 * 20;

    public static final AbilityCore<WaraSummonAbility> INSTANCE = new AbilityCore.Builder<>(
            "Wara Summon", "wara_summon", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, WaraSummonAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/wara_form.png"))
            .addDescriptionLine("Summons a huge straw monster that fights for the user.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.WARA_WARA_NO_MI))
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.NONE)
            .build();

    public WaraSummonAbility(AbilityCore<WaraSummonAbility> core)
    {
        super(core);

        this.isNew = true;
        this.setMaxCooldown(45);

        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        // Outside a server world the cooldown still starts, but nothing is spawned.
        if (player.field_70170_p.field_72995_K || !(player.field_70170_p instanceof ServerWorld))
        {
            this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
            return;
        }

        ServerWorld world = (ServerWorld) player.field_70170_p;
        // Old summons are cleared before the new one is added, so the owner filter cannot catch
        // the fresh summon.
        this.removeOldSummons(world, player);
        this.spawnSummon(world, player);

        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_191248_br,
                SoundCategory.PLAYERS, 1.2F, 0.62F);
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187571_bR,
                SoundCategory.PLAYERS, 1.4F, 0.45F);

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void spawnSummon(ServerWorld world, PlayerEntity owner)
    {
        Vector3d look = owner.func_70040_Z();
        // The vertical part is dropped so the summon lands ahead on level ground; looking straight
        // down gives (0, -1, 0), which flattens to zero, so a squared length under 0.01
        // (horizontal length under 0.1) falls back to a direction built from yaw alone.
        Vector3d flatForward = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        if (flatForward.func_189985_c() < 0.01D)
        {
            Vector3d fallback = Vector3d.func_189986_a(0.0F, owner.field_70177_z);
            flatForward = new Vector3d(fallback.field_72450_a, 0.0D, fallback.field_72449_c);
        }
        // After normalising, the summon lands 3.2 blocks ahead: facing along +X gives (1, 0, 0)
        // and a point 3.2 blocks along X.
        flatForward = flatForward.func_72432_b();

        Vector3d spawnPos = owner.func_213303_ch().func_178787_e(flatForward.func_186678_a(3.2D));

        WaraSummonEntity summon = new WaraSummonEntity(world, owner);
        // Height comes from the owner's Y, and the summon takes the owner's yaw with zero pitch.
        summon.func_70080_a(spawnPos.field_72450_a, owner.func_226278_cu_(), spawnPos.field_72449_c, owner.field_70177_z, 0.0F);
        world.func_217376_c(summon);

        world.func_195598_a(new BlockParticleData(ParticleTypes.field_197628_u, Blocks.field_150407_cf.func_176223_P()),
                spawnPos.field_72450_a, owner.func_226278_cu_() + 1.5D, spawnPos.field_72449_c, 48, 1.1D, 1.2D, 1.1D, 0.08D);
        world.func_195598_a(ParticleTypes.field_218417_ae, spawnPos.field_72450_a, owner.func_226278_cu_() + 1.0D,
                spawnPos.field_72449_c, 34, 1.0D, 0.8D, 1.0D, 0.05D);
    }

    private void removeOldSummons(ServerWorld world, PlayerEntity owner)
    {
        // The box is the owner's bounding box grown by 160 blocks on every side; only summons
        // whose owner id equals this player's UUID are removed.
        AxisAlignedBB area = owner.func_174813_aQ().func_186662_g(160.0D);
        List<WaraSummonEntity> existing = world.func_175647_a(WaraSummonEntity.class, area,
                entity -> owner.func_110124_au().equals(entity.getOwnerId()));
        for (WaraSummonEntity summon : existing)
            summon.func_70106_y();
    }
}
