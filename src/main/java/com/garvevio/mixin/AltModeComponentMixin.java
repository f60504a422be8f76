/*
 * Replaces the Enum.valueOf call inside AltModeComponent.load so that a saved name with no
 * matching constant still resolves. It tries the exact lookup first, then a normalized or suffix
 * match, and then falls back to the first declared constant.
 */
package com.garvevio.mixin;

import java.util.Locale;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;

@Mixin(value = AltModeComponent.class, remap = false)
public class AltModeComponentMixin {
    @Redirect(
            method = "load",
            at = @At(value = "INVOKE", target = "Ljava/lang/Enum;valueOf(Ljava/lang/Class;Ljava/lang/String;)Ljava/lang/Enum;")
    )
    private Enum<?> garvevio$readLegacyDisplayMode(Class enumClass, String savedName) {
        try {
            return Enum.valueOf(enumClass, savedName);
        } catch (IllegalArgumentException notFound) {
            // The name is trimmed, upper-cased and has spaces replaced, so " mode a " becomes
            // "MODE_A". A null name becomes an empty string, matches nothing, and falls through to
            // the first constant.
            String normalized = savedName == null ? "" : savedName.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
            Object[] constants = enumClass.getEnumConstants();
            if (constants != null) {
                for (Object constant : constants) {
                    Enum<?> mode = (Enum<?>) constant;
                    // The suffix test maps a prefixed name such as OLD_FOO to a constant named
                    // FOO. The first constant in declaration order that matches wins.
                    if (normalized.equals(mode.name()) || normalized.endsWith("_" + mode.name())) {
                        return mode;
                    }
                }
                if (constants.length > 0) {
                    return (Enum<?>) constants[0];
                }
            }
            // Reached only when the class reports no constants, so the original lookup failure is
            // rethrown unchanged.
            throw notFound;
        }
    }
}
