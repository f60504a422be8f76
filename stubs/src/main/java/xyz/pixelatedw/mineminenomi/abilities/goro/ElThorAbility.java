// Stand-in for the Mine Mine no Mi mod: El Thor, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ElThorAbility extends Ability {
    public static final AbilityCore<ElThorAbility> INSTANCE = new AbilityCore.Builder<>("El Thor", AbilityCategory.DEVIL_FRUITS, ElThorAbility::new).build();

    public ElThorAbility(AbilityCore<ElThorAbility> core) {
        super(core);
    }
}
