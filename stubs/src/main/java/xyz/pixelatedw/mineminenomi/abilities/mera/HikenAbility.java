// Stand-in for the Mine Mine no Mi mod: Hiken, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HikenAbility extends Ability {
    public static final AbilityCore<HikenAbility> INSTANCE = new AbilityCore.Builder<>("Hiken", AbilityCategory.DEVIL_FRUITS, HikenAbility::new).build();

    public HikenAbility(AbilityCore<HikenAbility> core) {
        super(core);
    }
}
