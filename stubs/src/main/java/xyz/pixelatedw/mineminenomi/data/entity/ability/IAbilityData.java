// Stand-in for the Mine Mine no Mi mod: the abilities an entity holds.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.List;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public interface IAbilityData {
    // Makes and keeps an instance of the ability, or returns the one already held.
    <A extends IAbility> A addUnlockedAbility(AbilityCore<A> core);

    // Takes the ability from its user (the fruit lost) and fires its remove events; false when it was not held.
    boolean removeUnlockedAbility(AbilityCore<?> core);

    List<IAbility> getUnlockedAbilities();
}
