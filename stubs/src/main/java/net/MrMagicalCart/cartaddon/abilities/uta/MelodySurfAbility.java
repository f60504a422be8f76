// Stand-in for the cart add-on: Melody Surf, a plain ability with no effect of its own.
package net.MrMagicalCart.cartaddon.abilities.uta;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class MelodySurfAbility extends Ability {
    public static final AbilityCore<MelodySurfAbility> INSTANCE = new AbilityCore.Builder<>("Melody Surf", AbilityCategory.DEVIL_FRUITS, MelodySurfAbility::new).build();

    public MelodySurfAbility(AbilityCore<MelodySurfAbility> core) {
        super(core);
    }
}
