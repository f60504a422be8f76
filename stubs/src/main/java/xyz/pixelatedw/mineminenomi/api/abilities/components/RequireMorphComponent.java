// Stand-in for the Mine Mine no Mi mod: refuses an ability's use unless the user is in one of the listed morphs.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;

public class RequireMorphComponent extends AbilityComponent<IAbility> {
    private final List<MorphInfo> morphs = new ArrayList<>();

    public RequireMorphComponent(IAbility ability, MorphInfo morph, MorphInfo... others) {
        super(ability);
        morphs.add(morph);
        morphs.addAll(Arrays.asList(others));
    }

    public static IDescriptionLine getTooltip() {
        return () -> "Requires a morph";
    }

    @Override
    public boolean canUse(LivingEntity entity) {
        MorphInfo active = DevilFruitCapability.get(entity).getMorph();
        return active != null && morphs.contains(active);
    }
}
