/*
 * When used by a player on a server world, plays ice sounds and particles and raises 30 ice spike
 * entities around the player, each standing on the terrain surface. The spikes follow a jittered
 * golden-angle spiral and vary in size. A RequireMorphComponent is set up with the two Okuchi
 * morphs. The ability unlocks only for a holder of the Okuchi no Makami model fruit.
 */
package com.garvevio.abilities;

import com.garvevio.entities.OkuchiIceSpikeEntity;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.MrMagicalCart.cartaddon.init.CartMorphs;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.RequireMorphComponent;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceElement;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceType;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;

public class IceCampAbility extends Ability {

    private static final float COOLDOWN_TICKS = 800.0F;
    private static final float DAMAGE = 15.0F;
    private static final int RANGE = 10;
    private static final int SPIKE_COUNT = 30;

    public static final AbilityCore<IceCampAbility> INSTANCE = new AbilityCore.Builder(
            "Ice Camp",
            "ice_camp",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.ACTION,
            IceCampAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/ice_camp.png"))
            .addDescriptionLine("Raises a field of jagged Okuchi ice spikes around the user.")
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS), DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip(RANGE, RangeComponent.RangeType.AOE))
            .setUnlockCheck(IceCampAbility::hasOkuchiFruit)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceType(SourceType.PHYSICAL)
            .setSourceElement(SourceElement.ICE)
            .build();

    public IceCampAbility(AbilityCore<IceCampAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(40);

        this.addComponents(new RequireMorphComponent(this, CartMorphs.OKUCHI_HEAVY.get(), CartMorphs.OKUCHI_WALK.get()));
        this.addUseEvent(this::onUse);
    }

    /**
     * Effects and spikes run only on a server world, but the cooldown starts after that check. So
     * it starts on either side once a player uses the ability off cooldown.
     */
    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) player.field_70170_p;
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187561_bM, SoundCategory.PLAYERS, 1.5F, 0.75F);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187813_fI, SoundCategory.PLAYERS, 1.4F, 0.8F);
            world.func_195598_a(ParticleTypes.field_197593_D, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 80, 4.5D, 1.0D, 4.5D, 0.1D);
            world.func_195598_a(ParticleTypes.field_197624_q, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 28, 3.2D, 0.8D, 3.2D, 0.04D);

            this.spawnSpikes(world, player);
        }
        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void spawnSpikes(ServerWorld world, PlayerEntity player) {
        for (int i = 0; i < SPIKE_COUNT; i++) {
            // ring runs from 0 for the first spike to 29/30 for the last, and feeds the fifth
            // spike argument.
            double ring = i / (double) SPIKE_COUNT;
            // Distance runs from 3.5 to 22 blocks. The square root pushes picks outward, so spikes
            // spread evenly over the disc's area instead of bunching near the centre.
            double distance = 3.5D + Math.sqrt(this.random.nextDouble()) * 18.5D;
            // Golden-angle spiral with a little jitter
            double angle = i * 2.399963D + this.random.nextDouble() * 0.45D;
            // Offsets are horizontal only; height comes from the heightmap below.
            Vector3d pos = player.func_213303_ch().func_72441_c(Math.cos(angle) * distance, 0.0D, Math.sin(angle) * distance);
            // The base scale is 0.6 to 1.55.
            float scale = (float) (0.6D + this.random.nextDouble() * 0.95D);
            // Indices 0, 7, 14, 21 and 28 become large spikes (times 2.0 to 2.45), and other
            // multiples of 5 (5, 10, 15, 20, 25) get times 1.35. The cap keeps any result at most
            // 2.45, so 1.2 times 2.2 = 2.64 becomes 2.45.
            if (i % 7 == 0)
                scale *= 2.0F + this.random.nextFloat() * 0.45F;
            else if (i % 5 == 0)
                scale *= 1.35F;
            scale = Math.min(scale, 2.45F);

            // Surface height at the floored column, ignoring leaves, so spikes stand on the
            // terrain rather than at the player's level.
            int groundY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, (int) Math.floor(pos.field_72450_a), (int) Math.floor(pos.field_72449_c));
            BlockPos ground = new BlockPos(pos.field_72450_a, groundY, pos.field_72449_c);

            // Passes i % 5 (0 to 4) and a value of (int)(ring * 14) plus 0 to 4, giving 0 to 17,
            // larger for later spikes. For example, i = 15 gives 7 plus the random part.
            OkuchiIceSpikeEntity spike = new OkuchiIceSpikeEntity(world, player, this, i % 5, (int) (ring * 14.0D) + this.random.nextInt(5), scale);
            spike.func_70107_b(pos.field_72450_a, ground.func_177956_o(), pos.field_72449_c);
            // Yaw follows the spiral angle, converted from radians to degrees.
            spike.field_70177_z = (float) (angle * 180.0D / Math.PI);
            world.func_217376_c(spike);
        }
    }

    /**
     * True when the user has the Okuchi model fruit by the capability's own check, or else when
     * the stored fruit id equals that fruit's registry name. A missing registry name or no stored
     * fruit gives false.
     */
    private static boolean hasOkuchiFruit(LivingEntity user) {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        if (devilFruit.hasDevilFruit(CartAbilities.INU_INU_NO_MI_MODEL_OKUCHI_NO_MAKAMI))
            return true;

        ResourceLocation fruitId = CartAbilities.INU_INU_NO_MI_MODEL_OKUCHI_NO_MAKAMI.getRegistryName();
        return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
    }
}
