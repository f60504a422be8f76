// Stand-in for the Mine Mine no Mi mod: devil fruit data per entity, kept in a weak map.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitCapability {
    /**
     * Devil fruit data here is held only in memory, so an eaten fruit is forgotten on restart,
     * unlike the mod's capability, which is saved with the entity.
     */
    private static final Map<LivingEntity, IDevilFruit> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    public static IDevilFruit get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new Data());
    }

    private static class Data implements IDevilFruit {
        private ResourceLocation fruit;
        private MorphInfo morph;

        @Override
        public boolean hasDevilFruit(AkumaNoMiItem item) {
            return fruit != null && item != null && fruit.equals(item.getRegistryName());
        }

        @Override
        public Optional<ResourceLocation> getDevilFruit() {
            return Optional.ofNullable(fruit);
        }

        @Override
        public void setDevilFruit(ResourceLocation fruitId) {
            this.fruit = fruitId;
        }

        @Override
        public MorphInfo getMorph() {
            return morph;
        }

        @Override
        public void setMorph(MorphInfo morph) {
            this.morph = morph;
        }
    }
}
