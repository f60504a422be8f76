// Stand-in for the Mine Mine no Mi mod: what every ability is.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.entity.LivingEntity;

public interface IAbility {
    // The shape of every use, tick, remove, charge and continuous event.
    @FunctionalInterface
    interface IEvent {
        void accept(LivingEntity entity, IAbility ability);
    }
}
