// Stand-in for the Mine Mine no Mi mod: Healing Touch, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.chiyu;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class HealingTouchAbility extends Ability {
    public static final AbilityCore<HealingTouchAbility> INSTANCE = new AbilityCore.Builder<>("Healing Touch", AbilityCategory.DEVIL_FRUITS, HealingTouchAbility::new).build();

    public HealingTouchAbility(AbilityCore<HealingTouchAbility> core) {
        super(core);
    }
}
