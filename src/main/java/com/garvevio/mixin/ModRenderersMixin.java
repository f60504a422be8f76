/*
 * Runs before ModRenderers.registerRenderers and strips null entries from the shared
 * ModValues.DEVIL_FRUITS collection, so registration starts with no null elements.
 */
package com.garvevio.mixin;

import java.util.Objects;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.init.ModRenderers;
import xyz.pixelatedw.mineminenomi.init.ModValues;

@Mixin(value = ModRenderers.class, remap = false)
public class ModRenderersMixin {
    @Inject(method = "registerRenderers", at = @At("HEAD"), remap = false)
    private static void garvevio$removeNullDevilFruits(CallbackInfo ci) {
        // removeIf changes the shared collection itself, so the nulls stay gone for every later
        // reader.
        ModValues.DEVIL_FRUITS.removeIf(Objects::isNull);
    }
}
