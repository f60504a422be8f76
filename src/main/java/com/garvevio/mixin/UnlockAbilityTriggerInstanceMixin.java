/*
 * Guards the matches check of UnlockAbilityTrigger's nested Instance. If either the instance's
 * configured ability or the unlocked ability is null, the check returns false before the original
 * body runs.
 */
package com.garvevio.mixin;

import net.minecraft.entity.player.ServerPlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

@Mixin(targets = "xyz.pixelatedw.mineminenomi.data.triggers.UnlockAbilityTrigger$Instance", remap = false)
public class UnlockAbilityTriggerInstanceMixin {
    /**
     * Bound to the target's own field of the same name. It is only read here.
     */
    @Shadow private AbilityCore<?> ability;

    @Inject(method = "matches", at = @At("HEAD"), cancellable = true, remap = false)
    private void garvevio$skipMissingAbility(ServerPlayerEntity player, AbilityCore<?> unlockedAbility, CallbackInfoReturnable<Boolean> cir) {
        if (this.ability == null || unlockedAbility == null) {
            // Setting a return value on this cancellable callback skips the original method. When
            // both values are non-null, nothing is set and the original comparison runs as usual.
            cir.setReturnValue(false);
        }
    }
}
