// Stand-in for the Mine Mine no Mi mod: Gekishin, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.gura;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class GekishinAbility extends Ability {
    public static final AbilityCore<GekishinAbility> INSTANCE = new AbilityCore.Builder<>("Gekishin", AbilityCategory.DEVIL_FRUITS, GekishinAbility::new).build();

    public GekishinAbility(AbilityCore<GekishinAbility> core) {
        super(core);
    }
}
