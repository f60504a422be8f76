/*
 * Lets a player who holds the Baku fruit summon a ring of six soldier entities around themselves.
 * On use, on the server, soldiers this player owns within the search box are removed first. Six
 * new soldiers are then spawned at jittered angles and distances, with particle bursts and a
 * sound. The cooldown starts whether or not that server-side work ran. Unlocking checks the fruit
 * capability and matches either the fruit item or its registry name.
 */
package com.garvevio.abilities;

import com.garvevio.entities.BakuSoldierEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class BakuMonstersAbility extends Ability
{
    private static final float COOLDOWN_TICKS = 20.0F * 60.0F;
    private static final int SOLDIER_COUNT = 6;

    public static final AbilityCore<BakuMonstersAbility> INSTANCE = new AbilityCore.Builder("Baku Monsters", "baku_monsters", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, BakuMonstersAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/baku_monsters.png"))
            .addDescriptionLine("Summons six immortal Baku Soldiers that remain until the user is defeated.")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setUnlockCheck(BakuMonstersAbility::hasBakuFruit)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .build();

    public BakuMonstersAbility(AbilityCore<BakuMonstersAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(60.0D);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) return;

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            // Removing before spawning keeps owned soldiers within the search box to the new six;
            // without it, each use would add six more.
            this.removeOldSoldiers(world, player);
            this.spawnSoldiers(world, player);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187698_i, SoundCategory.PLAYERS, 1.4F, 0.65F);
        }

        // Unlike the spawning, the cooldown starts on whichever side runs the use event.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    /**
     * Places SOLDIER_COUNT soldiers, each with its own placement particles.
     */
    private void spawnSoldiers(ServerWorld world, PlayerEntity player)
    {
        // Soldiers are spread in a loose circle around the user
        for (int i = 0; i < SOLDIER_COUNT; i++)
        {
            // Base angles are 2π/6 apart (60 degrees) plus up to 0.2 radians of random jitter, and
            // the distance falls between 3.2 and 5.0 blocks.
            double angle = 2.0D * Math.PI * i / SOLDIER_COUNT + this.random.nextDouble() * 0.2D;
            double distance = 3.2D + this.random.nextDouble() * 1.8D;
            Vector3d pos = player.func_213303_ch().func_72441_c(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);

            // i % 4 gives the six soldiers the third constructor argument in the order 0, 1, 2, 3,
            // 0, 1.
            BakuSoldierEntity soldier = new BakuSoldierEntity(world, player, i % 4);
            // Soldiers are placed at the player's foot height, not at the ground height of their
            // own spot.
            soldier.func_70107_b(pos.field_72450_a, player.func_226278_cu_(), pos.field_72449_c);
            // The yaw is the negated placement angle in degrees, so an angle of π/3 gives -60.
            soldier.field_70177_z = (float) (-angle * 180.0D / Math.PI);
            world.func_217376_c(soldier);

            // Each soldier gets two bursts at body height, 28 and 14 particles, spread around its
            // spot.
            world.func_195598_a(ParticleTypes.field_197601_L, pos.field_72450_a, player.func_226278_cu_() + 1.0D, pos.field_72449_c, 28, 0.55D, 0.8D, 0.55D, 0.06D);
            world.func_195598_a(ParticleTypes.field_197614_g, pos.field_72450_a, player.func_226278_cu_() + 1.1D, pos.field_72449_c, 14, 0.45D, 0.55D, 0.45D, 0.12D);
        }
    }

    private void removeOldSoldiers(ServerWorld world, PlayerEntity player)
    {
        // The search covers the player's box grown by 128 blocks, and only soldiers whose owner id
        // equals this player's UUID are removed.
        for (BakuSoldierEntity soldier : world.func_175647_a(BakuSoldierEntity.class, player.func_174813_aQ().func_186662_g(128.0D), candidate -> player.func_110124_au().equals(candidate.getOwnerId())))
        {
            soldier.func_70106_y();
        }
    }

    /**
     * Same two-step check as AbilityFruitHelper.hasFruit, fixed to the Baku fruit: direct
     * ownership first, then a matching registry name.
     */
    private static boolean hasBakuFruit(LivingEntity user)
    {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        if (devilFruit.hasDevilFruit(ModAbilities.BAKU_BAKU_NO_MI)) return true;

        ResourceLocation fruitId = ModAbilities.BAKU_BAKU_NO_MI.getRegistryName();
        return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
    }
}
