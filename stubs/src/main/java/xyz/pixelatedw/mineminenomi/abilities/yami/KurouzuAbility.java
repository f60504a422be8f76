// Stand-in for the Mine Mine no Mi mod: Kurouzu, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.yami;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class KurouzuAbility extends Ability {
    public static final AbilityCore<KurouzuAbility> INSTANCE = new AbilityCore.Builder<>("Kurouzu", AbilityCategory.DEVIL_FRUITS, KurouzuAbility::new).build();

    public KurouzuAbility(AbilityCore<KurouzuAbility> core) {
        super(core);
    }
}
