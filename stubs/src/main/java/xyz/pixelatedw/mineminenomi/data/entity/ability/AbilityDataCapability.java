// Stand-in for the Mine Mine no Mi mod: ability data per entity, kept in a weak map.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityDataCapability {
    private static final Map<LivingEntity, IAbilityData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    public static IAbilityData get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new Data());
    }

    private static class Data implements IAbilityData {
        private final Map<AbilityCore<?>, IAbility> abilities = new LinkedHashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public <A extends IAbility> A addUnlockedAbility(AbilityCore<A> core) {
            return (A) abilities.computeIfAbsent(core, AbilityCore::createAbility);
        }

        @Override
        public List<IAbility> getUnlockedAbilities() {
            return new ArrayList<>(abilities.values());
        }
    }
}
