/*
 * Registers a bare ability named Test in the devil fruit category, built from only a name, a
 * category and a constructor, with no use event or cooldown.
 */
package com.garvevio.abilities;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class TestAbility extends Ability {
    public static final AbilityCore<TestAbility> INSTANCE = new AbilityCore.Builder<>(
            "Test",
            AbilityCategory.DEVIL_FRUITS,
            TestAbility::new
    ).build();

    public TestAbility(AbilityCore<TestAbility> core) {
        super(core);
    }
}
