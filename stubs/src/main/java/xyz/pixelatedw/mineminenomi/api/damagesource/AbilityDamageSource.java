// Stand-in for the Mine Mine no Mi mod: damage dealt by an ability, attributed to its user.
package xyz.pixelatedw.mineminenomi.api.damagesource;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityDamageSource extends DamageSource {
    private boolean blunt;

    public AbilityDamageSource(String msgId, LivingEntity user, IAbility ability) {
        super(msgId, user);
    }

    public AbilityDamageSource setBlunt() {
        this.blunt = true;
        return this;
    }
}
