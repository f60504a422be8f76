// Stand-in for the Mine Mine no Mi mod: stats per entity, kept in a weak map.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

public class EntityStatsCapability {
    public static final ResourceLocation HUMAN = new ResourceLocation("mineminenomi", "human");
    /**
     * These stats exist only in this map and are never saved or synced, unlike the mod's
     * capability, which persists with the entity.
     */
    private static final Map<LivingEntity, IEntityStats> DATA = Collections.synchronizedMap(new WeakHashMap<>());

    public static IEntityStats get(LivingEntity entity) {
        return DATA.computeIfAbsent(entity, e -> new Data());
    }

    private static class Data implements IEntityStats {
        private double doriki;
        private ResourceLocation race;
        private ResourceLocation faction;
        private ResourceLocation style;

        @Override
        public double getDoriki() {
            return doriki;
        }

        @Override
        public void setDoriki(double doriki) {
            this.doriki = doriki;
        }

        @Override
        public void setRace(ResourceLocation race) {
            this.race = race;
        }

        @Override
        public boolean isHuman() {
            return HUMAN.equals(race);
        }

        @Override
        public ResourceLocation getFaction() {
            return faction;
        }

        @Override
        public ResourceLocation getFightingStyle() {
            return style;
        }

        @Override
        public void setFightingStyle(ResourceLocation style) {
            this.style = style;
        }
    }
}
