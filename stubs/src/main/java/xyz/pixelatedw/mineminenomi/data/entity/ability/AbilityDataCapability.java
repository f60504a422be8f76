// Stand-in for the Mine Mine no Mi mod: ability data per entity, kept in a weak map.
package xyz.pixelatedw.mineminenomi.data.entity.ability;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AbilityDataCapability {
    /**
     * Ability data lives only in this map, so it is lost on restart and never sent to the client,
     * unlike the mod, whose capability is saved with the entity.
     */
    private static final Map<LivingEntity, IAbilityData> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    public static IAbilityData get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, Data::new);
    }

    private static class Data implements IAbilityData {
        private final Map<AbilityCore<?>, IAbility> abilities = new LinkedHashMap<>();
        private final WeakReference<LivingEntity> entity;

        Data(LivingEntity entity) {
            this.entity = new WeakReference<>(entity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <A extends IAbility> A addUnlockedAbility(AbilityCore<A> core) {
            return (A) abilities.computeIfAbsent(core, AbilityCore::createAbility);
        }

        @Override
        public boolean removeUnlockedAbility(AbilityCore<?> core) {
            IAbility ability = abilities.remove(core);
            if (ability instanceof Ability && entity.get() != null) {
                ((Ability) ability).onRemove(entity.get());
            }
            return ability != null;
        }

        @Override
        public List<IAbility> getUnlockedAbilities() {
            return new ArrayList<>(abilities.values());
        }
    }
}
