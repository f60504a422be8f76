/*
 * Gives a player a roar that, on use, puts nausea, dizziness and unconsciousness on living
 * entities within six blocks and plays a sound. It then draws an expanding ring of particles for a
 * few ticks. Use applies the effects and the sound once, on the server, and sets the animation
 * counter. The tick handler counts that counter down and spawns particles while it is positive.
 * The counter is the only state the two handlers share, and both ignore users that are not
 * players.
 */
package com.garvevio.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class AncientRoarAbility extends Ability
{
    private static final double RANGE = 6.0D;
    /**
     * Durations are in ticks at 20 per second: 300 for nausea, 100 for dizziness and 40 for
     * unconsciousness.
     */
    private static final int NAUSEA_DURATION = 20 * 15;
    private static final int DIZZY_DURATION = 20 * 5;
    private static final int UNCONSCIOUS_DURATION = 20 * 2;
    /**
     * Length of the particle animation in ticks, and also the base from which elapsed animation
     * time is computed.
     */
    private static final int ANIMATION_DURATION = 10;
    private static final float COOLDOWN_TICKS = 20.0F * 60.0F;

    public static final AbilityCore<AncientRoarAbility> INSTANCE = new AbilityCore.Builder("Ancient Roar", "ancient_roar", AbilityCategory.DEVIL_FRUITS, AbilityType.ACTION, AncientRoarAbility::new)
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/ancient_roar.png"))
            .addDescriptionLine("Um grito que altera os sentidos dos que escutam")
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .build();

    /**
     * Ticks left in the particle animation; it is set on use, decremented each tick and idle at
     * zero.
     */
    private int animationTicks;

    public AncientRoarAbility(AbilityCore<AncientRoarAbility> core)
    {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(60.0D);
        this.addUseEvent(this::onUse);
        this.addTickEvent(this::onTick);
    }

    private void onUse(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.cooldownComponent.isOnCooldown()) return;

        PlayerEntity player = (PlayerEntity) entity;
        // The counter is set on both sides, but particles are spawned only on the server in
        // onTick.
        this.animationTicks = ANIMATION_DURATION;
        this.cooldownComponent.startCooldown(entity, COOLDOWN_TICKS);

        if (!player.field_70170_p.field_72995_K)
        {
            this.applyRoarEffects(player);
            // Passing null as the player sends the sound to every nearby listener, the user
            // included.
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(), SoundEvents.field_187525_aO, SoundCategory.PLAYERS, 1.4F, 1.35F);
        }
    }

    private void onTick(LivingEntity entity, IAbility ability)
    {
        if (!(entity instanceof PlayerEntity) || this.animationTicks <= 0) return;

        PlayerEntity player = (PlayerEntity) entity;
        // Decrementing first means the first animated tick sees an elapsed time of 1, not 0.
        this.animationTicks--;

        // The ServerWorld check is needed before the cast, because spawning particles with a count
        // and spread needs the server world.
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld)
        {
            this.spawnRoarParticles((ServerWorld) player.field_70170_p, player);
        }
    }

    private void applyRoarEffects(PlayerEntity player)
    {
        // The box grown by RANGE is a cube, so the squared-distance test below trims it to a
        // sphere of 6 blocks, and comparing squares avoids a square root.
        double rangeSq = RANGE * RANGE;
        for (LivingEntity target : player.field_70170_p.func_175647_a(LivingEntity.class, player.func_174813_aQ().func_186662_g(RANGE), candidate -> candidate != player && candidate.func_70089_S() && !candidate.func_175149_v()))
        {
            if (target.func_70068_e(player) > rangeSq) continue;

            // Amplifier 0 is the first effect level, and every target in range gets all three
            // effects.
            target.func_195064_c(new EffectInstance(Effects.field_76431_k, NAUSEA_DURATION, 0));
            target.func_195064_c(new EffectInstance(ModEffects.DIZZY.get(), DIZZY_DURATION, 0));
            target.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), UNCONSCIOUS_DURATION, 0));
        }
    }

    private void spawnRoarParticles(ServerWorld world, PlayerEntity player)
    {
        // Elapsed goes from 1 to 10 over the animation, so the radius grows 0.28 per tick: 0.8 + 1
        // × 0.28 = 1.08 at first and 0.8 + 10 × 0.28 = 3.6 at the end.
        int elapsed = ANIMATION_DURATION - this.animationTicks;
        double radius = 0.8D + elapsed * 0.28D;
        double centerY = player.func_226278_cu_() + 1.2D;

        // Three stacked rings that expand and rotate as the animation advances
        for (int layer = -1; layer <= 1; layer++)
        {
            double y = centerY + layer * 0.45D;
            // The top and bottom rings are 12% narrower than the middle one, for example 3.6 ×
            // 0.88 = 3.168 on the last tick.
            double layerRadius = radius * (1.0D - Math.abs(layer) * 0.12D);
            for (int i = 0; i < 36; i++)
            {
                // There are 36 points 10 degrees apart, and the whole pattern turns 0.18 radians
                // per elapsed tick.
                double angle = 2.0D * Math.PI * i / 36.0D + elapsed * 0.18D;
                double xOffset = Math.cos(angle) * layerRadius;
                double zOffset = Math.sin(angle) * layerRadius;
                // The motion points outward along the ring's radius at 0.12.
                double motionX = Math.cos(angle) * 0.12D;
                double motionZ = Math.sin(angle) * 0.12D;

                // A count of 0 makes the offsets act as the particle's motion
                world.func_195598_a(ParticleTypes.field_197613_f, player.func_226277_ct_() + xOffset, y, player.func_226281_cx_() + zOffset, 0, motionX, 0.03D, motionZ, 0.8D);
                // Every third point, 12 per ring, also gets a second particle at 80% of the radius
                // and 0.1 higher.
                if (i % 3 == 0)
                {
                    world.func_195598_a(ParticleTypes.field_197622_o, player.func_226277_ct_() + xOffset * 0.8D, y + 0.1D, player.func_226281_cx_() + zOffset * 0.8D, 1, 0.05D, 0.05D, 0.05D, 0.03D);
                }
            }
        }
    }
}
