// Stand-in for the Mine Mine no Mi mod: Dai Enkai, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.mera;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class DaiEnkaiAbility extends Ability {
    public static final AbilityCore<DaiEnkaiAbility> INSTANCE = new AbilityCore.Builder<>("Dai Enkai", AbilityCategory.DEVIL_FRUITS, DaiEnkaiAbility::new).build();

    public DaiEnkaiAbility(AbilityCore<DaiEnkaiAbility> core) {
        super(core);
    }
}
