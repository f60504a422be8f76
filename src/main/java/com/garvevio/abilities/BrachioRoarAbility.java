/*
 * Gives a brachiosaurus-fruit user a roar that works on the server. It spawns a BrachioRoarEntity
 * and plays a sound and particles, then damages and knocks back every living entity within 20
 * blocks. The ability carries a morph requirement component and unlocks through hasBrachioFruit.
 * onUse checks the side and the cooldown and hands the hits to damageTargets, and the cooldown
 * then starts on both client and server.
 */
package com.garvevio.abilities;

import com.garvevio.entities.BrachioRoarEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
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
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;

public class BrachioRoarAbility extends Ability {
    /**
     * 560 ticks is 28 seconds at 20 ticks per second, matching setMaxCooldown(28).
     */
    private static final float COOLDOWN_TICKS = 560.0F;
    private static final float DAMAGE = 28.0F;
    private static final double RADIUS = 20.0D;
    public static final AbilityCore<BrachioRoarAbility> INSTANCE = new AbilityCore.Builder("Brachio Roar", "brachio_roar", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, BrachioRoarAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/brachio_roar.png"))
            .addDescriptionLine("Roars in full brachiosaurus form, blasting nearby enemies with a heavy shockwave.")
            .addDescriptionLine(AbilityDescriptionLine.NEW_LINE, RequireMorphComponent.getTooltip())
            .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE, CooldownComponent.getTooltip(COOLDOWN_TICKS), DealDamageComponent.getTooltip(DAMAGE), RangeComponent.getTooltip((float) RADIUS, RangeComponent.RangeType.AOE))
            .setUnlockCheck(BrachioRoarAbility::hasBrachioFruit)
            .setSourceHakiNature(SourceHakiNature.SPECIAL)
            .setSourceElement(SourceElement.SHOCKWAVE)
            .setSourceType(SourceType.PHYSICAL)
            .build();

    public BrachioRoarAbility(AbilityCore<BrachioRoarAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(28.0D);
        // Ties the ability to the BRACHIO_GUARD morph; the RequireMorphComponent tooltip in
        // INSTANCE describes this same requirement.
        this.addComponents(new RequireMorphComponent(this, ModMorphs.BRACHIO_GUARD.get()));
        this.addUseEvent(this::onUse);
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        // Non-players and uses during cooldown exit without touching the cooldown.
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) {
            return;
        }

        PlayerEntity player = (PlayerEntity)entity;

        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld)player.field_70170_p;
            // The spawned wave gets the same 20-block radius and lives 28 ticks. The actual hits,
            // though, are dealt directly by damageTargets below.
            BrachioRoarEntity wave = new BrachioRoarEntity(world, (float) RADIUS, 28);
            // The wave is centred 1.2 blocks above the player's feet.
            wave.func_70107_b(player.func_226277_ct_(), player.func_226278_cu_() + 1.2D, player.func_226281_cx_());
            world.func_217376_c(wave);
            world.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_187525_aO, SoundCategory.PLAYERS, 1.7F, 0.75F);
            // Spawns 36 particles spread up to 1.2 blocks sideways and 0.7 vertically around a
            // point one block above the player's feet.
            world.func_195598_a(ParticleTypes.field_197613_f, player.func_226277_ct_(), player.func_226278_cu_() + 1.0D, player.func_226281_cx_(), 36, 1.2D, 0.7D, 1.2D, 0.08D);
            this.damageTargets(player);
        }

        this.cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private void damageTargets(PlayerEntity player) {
        // This is the player's bounding box grown 20 blocks on every side, a cheap first cut
        // before the exact distance test.
        AxisAlignedBB box = player.func_174813_aQ().func_186662_g(RADIUS);

        // 400 is 20 squared, so this test trims the box corners down to a 20-block sphere around
        // the player. The player, dead entities and spectators are left out.
        for (LivingEntity target : player.field_70170_p.func_175647_a(LivingEntity.class, box, other -> other != player && other.func_70089_S() && !other.func_175149_v() && other.func_70068_e(player) <= 400.0D)) {
            target.func_70097_a(ModDamageSource.causeAbilityDamage(player, this), DAMAGE);
            Vector3d knockback = target.func_213303_ch().func_178788_d(player.func_213303_ch());
            // A target within 0.1 blocks of the player is damaged but not pushed, because
            // normalizing a near-zero vector gives no usable direction.
            if (knockback.func_189985_c() > 0.01D) {
                // The push points away from the player, scaled to 1.05 and lifted by 0.25. A
                // target offset by (3, 0, 4) normalizes to (0.6, 0, 0.8) and gets (0.63, 0.25,
                // 0.84).
                AbilityHelper.setDeltaMovement(target, knockback.func_72432_b().func_186678_a(1.05D).func_72441_c(0.0D, 0.25D, 0.0D), true);
            }
        }
    }

    private static boolean hasBrachioFruit(LivingEntity user) {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        if (devilFruit.hasDevilFruit(ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS)) {
            return true;
        }
        // As a fallback, the fruit's registry name is compared with the id the capability reports;
        // a null name or no fruit gives false.
        ResourceLocation fruitId = ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS.getRegistryName();
        return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
    }
}
