/*
 * Defines the Sugar Rain action for Pero Pero no Mi users, with two modes held in an
 * AltModeComponent. SINGLE spawns one SugarRainCloudEntity, and STORM spawns five placed in a
 * ring. onUse reads the current mode, finds an aim point with getAimPoint, spawns the clouds 8.5
 * blocks above that point on the server, then starts the cooldown. Switching modes renames the
 * ability through the change-mode event, so the shown name follows the mode.
 */
package com.garvevio.abilities;

import com.garvevio.entities.SugarRainCloudEntity;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class SugarRainAbility extends Ability {
    /**
     * 840 divided by 20 gives the 42.0 passed to setMaxCooldown.
     */
    private static final float COOLDOWN_TICKS = 840.0f;

    public static final AbilityCore<SugarRainAbility> INSTANCE = new AbilityCore.Builder<>(
            "Sugar Rain",
            "sugar_rain",
            AbilityCategory.DEVIL_FRUITS,
            AbilityType.ACTION,
            SugarRainAbility::new)
            .addDescriptionLine(new StringTextComponent("Creates a candy cloud that rains explosive sweets."))
            .addAdvancedDescriptionLine(CooldownComponent.getTooltip(COOLDOWN_TICKS))
            .setIcon(new ResourceLocation("garvevio", "textures/abilities/pero_bow.png"))
            .setUnlockCheck(user -> AbilityFruitHelper.hasFruit(user, ModAbilities.PERO_PERO_NO_MI))
            .build();

    /**
     * Starts in SINGLE, and each later mode change sets the display name to that mode's
     * displayName.
     */
    private final AltModeComponent<RainMode> altModeComponent = new AltModeComponent<>(this, RainMode.class, RainMode.SINGLE)
            .addChangeModeEvent((entity, ability, mode) -> this.setDisplayName(new StringTextComponent(mode.displayName)));

    public SugarRainAbility(AbilityCore<SugarRainAbility> core) {
        super(core);
        this.isNew = true;
        this.setMaxCooldown(42.0);
        // altModeComponent is initialized as a field before this body runs, so it is ready to
        // register here alongside the use event.
        this.addComponents(altModeComponent);
        this.addUseEvent(this::onUse);
        // The change-mode event has not run at construction, so the name for the default SINGLE
        // mode is set directly.
        this.setDisplayName(new StringTextComponent(RainMode.SINGLE.displayName));
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity) || cooldownComponent.isOnCooldown())
            return;

        PlayerEntity player = (PlayerEntity) entity;
        if (!player.field_70170_p.field_72995_K && player.field_70170_p instanceof ServerWorld) {
            Vector3d target = getAimPoint(player);
            boolean storm = altModeComponent.isMode(RainMode.STORM);
            // Each cloud also receives the storm flag in its constructor.
            int clouds = storm ? 5 : 1;
            // Storm mode spreads the clouds evenly on a circle above the aim point
            for (int i = 0; i < clouds; i++) {
                // With 5 clouds the angles are 0, 72, 144, 216 and 288 degrees; i=1 at radius 4.5
                // gives offsets of about 1.39 in x and 4.28 in z. In SINGLE, radius 0 puts the one
                // cloud straight above the aim point.
                double angle = i * Math.PI * 2.0 / Math.max(1, clouds);
                double radius = storm ? 4.5 : 0.0;
                SugarRainCloudEntity rain = new SugarRainCloudEntity(player.field_70170_p, player, this, storm);
                rain.func_70107_b(target.field_72450_a + Math.cos(angle) * radius, target.field_72448_b + 8.5,
                        target.field_72449_c + Math.sin(angle) * radius);
                player.field_70170_p.func_217376_c(rain);
            }
            // The sound plays at the caster's position, not at the aim point.
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(), SoundEvents.field_226138_eS_, SoundCategory.PLAYERS, 1.4f, 1.3f);
        }

        // The cooldown starts whether or not the trace hit a block.
        cooldownComponent.startCooldown(player, COOLDOWN_TICKS);
    }

    private static Vector3d getAimPoint(PlayerEntity player) {
        Vector3d eyes = player.func_174824_e(1.0f);
        // end lies 30 units from the eyes along the normalized look.
        Vector3d end = eyes.func_178787_e(player.func_70040_Z().func_72432_b().func_186678_a(30.0));
        // The trace uses block collider shapes and ignores fluids, so water does not stop the aim.
        BlockRayTraceResult hit = player.field_70170_p.func_217299_a(new RayTraceContext(eyes, end, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, player));
        // A block hit becomes a point through Vector3d.func_237492_c_ on the hit position; a miss
        // falls back to end, so the clouds still spawn in open air.
        return hit.func_216346_c() == RayTraceResult.Type.BLOCK ? Vector3d.func_237492_c_(hit.func_216350_a()) : end;
    }

    /**
     * Mode values; displayName is the text shown for the ability while that mode is active.
     */
    private enum RainMode {
        SINGLE("Sugar Rain"),
        STORM("Sugar Storm");

        private final String displayName;

        RainMode(String displayName) {
            this.displayName = displayName;
        }
    }
}
