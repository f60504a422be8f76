// Stand-in for the Mine Mine no Mi mod: Room, a plain ability with no effect of its own.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class RoomAbility extends Ability {
    public static final AbilityCore<RoomAbility> INSTANCE = new AbilityCore.Builder<>("Room", AbilityCategory.DEVIL_FRUITS, RoomAbility::new).build();

    public RoomAbility(AbilityCore<RoomAbility> core) {
        super(core);
    }
}
