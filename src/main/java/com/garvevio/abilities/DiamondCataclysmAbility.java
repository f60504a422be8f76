/*
 * Runs a charged ability, unlocked for users for whom AbilityFruitHelper.hasFruit matches
 * ModAbilities.KIRA_KIRA_NO_MI, that sends a line of crystal pillars forward. onUse starts a 20
 * tick charge through the ChargeComponent, whose start, tick and end events play a sound, emit
 * particles every third tick and finally start the cooldown and call releaseCataclysm.
 * releaseCataclysm steps along a horizontal direction in 2 block steps up to RANGE. At each step
 * it asks findPillarBase for a standable spot near the user's height and spawns a
 * DiamondSpikeEntity whose height grows with distance.
 */
package com.garvevio.abilities;

import com.garvevio.entities.DiamondSpikeEntity;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.BlockParticleData;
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
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class DiamondCataclysmAbility extends Ability
{
    /**
     * 20 × 40 = 800 ticks, which is 40 seconds at Minecraft's 20 ticks per second.
     */
    private static final float COOLDOWN_TICKS = 20.0F * 40.0F;
    private static final float CHARGE_TICKS = 20.0F * 1.0F;
    /**
     * With the 2 block step, this gives 14 pillar attempts, at distances 2, 4 … 28.
     */
    private static final int RANGE = 28;
    private static final float DAMAGE = 22.0F;
    /**
     * Passed to every spike as its lifetime argument.
     */
    private static final int PILLAR_LIFE_TICKS = 42;

    public static final AbilityCore<DiamondCataclysmAbility> INSTANCE =
            new AbilityCore.Builder<>(
                    "Diamond Cataclysm",
                    AbilityCategory.DEVIL_FRUITS,
                    DiamondCataclysmAbility::new)
                    .setIcon(new ResourceLocation("garvevio", "textures/abilities/diamond_cataclysm.png"))
                    .addDescriptionLine("Transforms the user's arms into diamond and punches the ground, sending giant crystal pillars forward.")
                    .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
                    .addAdvancedDescriptionLine(ChargeComponent.getTooltip(CHARGE_TICKS))
                    .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.KIRA_KIRA_NO_MI))
                    .setSourceHakiNature(SourceHakiNature.HARDENING)
                    .setSourceElement(SourceElement.METAL)
                    .build();

    /**
     * The three events are chained onto the component here; the constructor then registers the
     * component with addComponents.
     */
    private final ChargeComponent chargeComponent = new ChargeComponent(this)
            .addStartEvent(this::onStartCharging)
            .addTickEvent(this::onCharging)
            .addEndEvent(this::onEndCharging);

    public DiamondCataclysmAbility(AbilityCore<DiamondCataclysmAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(40.0D);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        // The cooldown only starts in onEndCharging, so this check only blocks use after a
        // finished charge.
        if (this.cooldownComponent.isOnCooldown())
            return;

        this.chargeComponent.startCharging(entity, CHARGE_TICKS);
    }

    private void onStartCharging(LivingEntity entity, IAbility ability)
    {
        entity.field_70170_p.func_184133_a(null, entity.func_233580_cy_(), SoundEvents.field_187698_i, SoundCategory.PLAYERS, 1.0F, 0.65F);
    }

    private void onCharging(LivingEntity entity, IAbility ability)
    {
        // Particles only spawn on the server, and only on ticks where field_70173_aa is a multiple
        // of 3.
        if (entity.field_70170_p.field_72995_K || !(entity.field_70170_p instanceof ServerWorld) || entity.field_70173_aa % 3 != 0)
            return;

        ServerWorld world = (ServerWorld) entity.field_70170_p;
        world.func_195598_a(new BlockParticleData(ParticleTypes.field_197611_d, Blocks.field_150484_ah.func_176223_P()), entity.func_226277_ct_(), entity.func_226278_cu_() + 0.9D, entity.func_226281_cx_(), 10, 0.45D, 0.4D, 0.45D, 0.03D);
        world.func_195598_a(ParticleTypes.field_197624_q, entity.func_226277_ct_(), entity.func_226278_cu_() + 0.9D, entity.func_226281_cx_(), 5, 0.38D, 0.35D, 0.38D, 0.02D);
    }

    private void onEndCharging(LivingEntity entity, IAbility ability)
    {
        // A non-player still gets the charge sound and particles, but no release and no cooldown.
        if (!(entity instanceof PlayerEntity) || entity.field_70170_p.field_72995_K || !(entity.field_70170_p instanceof ServerWorld))
            return;

        PlayerEntity player = (PlayerEntity) entity;
        ServerWorld world = (ServerWorld) player.field_70170_p;
        world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 1.6F, 0.55F);
        // The cooldown is started before the pillars spawn, so it applies even if no base is found
        // for any of them.
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
        this.releaseCataclysm(player, world);
    }

    private void releaseCataclysm(PlayerEntity player, ServerWorld world)
    {
        Vector3d look = player.func_70040_Z();
        // The middle component is zeroed so the pillar line runs flat, whatever the vertical aim.
        Vector3d direction = new Vector3d(look.field_72450_a, 0.0D, look.field_72449_c);
        // Looking straight up or down: fall back to the body yaw
        if (direction.func_189985_c() < 0.01D)
        {
            direction = Vector3d.func_189986_a(0.0F, player.field_70177_z);
            direction = new Vector3d(direction.field_72450_a, 0.0D, direction.field_72449_c);
        }
        direction = direction.func_72432_b();

        for (int distance = 2; distance <= RANGE; distance += 2)
        {
            Vector3d point = player.func_213303_ch().func_178787_e(direction.func_186678_a(distance));
            // The search column is anchored at the player's block Y, so pillars follow terrain
            // only within that window.
            BlockPos basePos = this.findPillarBase(world, new BlockPos(point.field_72450_a, player.func_226278_cu_(), point.field_72449_c), player.func_233580_cy_().func_177956_o());
            if (basePos != null)
            {
                // Integer division makes height 3 at distance 2, 5 at 10, 7 at 24 and 8 at 28,
                // capped at 8 by the min.
                int height = 3 + Math.min(5, distance / 5);
                // distance / 2 runs from 1 for the first pillar up to 14 for the last.
                DiamondSpikeEntity spike = new DiamondSpikeEntity(world, player, this, height, distance / 2, PILLAR_LIFE_TICKS, DAMAGE);
                spike.func_70107_b(basePos.func_177958_n() + 0.5D, basePos.func_177956_o(), basePos.func_177952_p() + 0.5D);
                // distance is always even, so distance % 4 is 0 or 2, and the pillars alternate
                // between the player's yaw and 24° past it.
                spike.field_70177_z = player.field_70177_z + (distance % 4) * 12.0F;
                world.func_217376_c(spike);
            }
        }
    }

    private BlockPos findPillarBase(ServerWorld world, BlockPos center, int userY)
    {
        // Scans ten levels from the top down, so the highest match wins when several fit.
        for (int y = userY + 3; y >= userY - 6; y--)
        {
            BlockPos ground = new BlockPos(center.func_177958_n(), y, center.func_177952_p());
            BlockPos base = ground.func_177984_a();
            BlockState groundState = world.func_180495_p(ground);
            BlockState baseState = world.func_180495_p(base);
            // The ground block must pass the shape test, and the block above must be air or pass
            // the material test; that block above is returned as the spot the pillar stands on.
            if (!groundState.func_196952_d(world, ground).func_197766_b() && (world.func_175623_d(base) || baseState.func_185904_a().func_76222_j()))
                return base;
        }

        // A null result makes releaseCataclysm skip that distance, leaving a gap in the line.
        return null;
    }
}
