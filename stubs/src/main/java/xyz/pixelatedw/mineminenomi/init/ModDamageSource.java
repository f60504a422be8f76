// Stand-in for the Mine Mine no Mi mod: its damage sources.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;

public class ModDamageSource {
    public static AbilityDamageSource causeAbilityDamage(LivingEntity user, IAbility ability) {
        return new AbilityDamageSource("ability", user, ability);
    }
}
