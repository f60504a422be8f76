// Stand-in for the Mine Mine no Mi mod: a part of an ability, ticked with it and asked before each use.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public abstract class AbilityComponent<A extends IAbility> {
    protected final A ability;

    protected AbilityComponent(A ability) {
        this.ability = ability;
    }

    public void tick(LivingEntity entity) {
    }

    public boolean canUse(LivingEntity entity) {
        return true;
    }
}
