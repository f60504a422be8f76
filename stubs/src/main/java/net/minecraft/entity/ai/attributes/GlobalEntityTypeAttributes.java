// Stand-in for Minecraft 1.16.5: the attribute map of each living entity type (vanilla ones built in).
package net.minecraft.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;

public class GlobalEntityTypeAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeModifierMap> SUPPLIERS = new HashMap<>();

    static {
        // Only the player and villager maps are built in; Minecraft holds one for every living
        // type.
        SUPPLIERS.put(EntityType.PLAYER, PlayerEntity.createAttributes().func_233813_a_());
        SUPPLIERS.put(EntityType.field_200756_av, VillagerEntity.createAttributes().func_233813_a_());
    }

    public static synchronized void put(EntityType<? extends LivingEntity> type, AttributeModifierMap map) {
        SUPPLIERS.put(type, map);
    }

    public static synchronized AttributeModifierMap getSupplier(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }
}
