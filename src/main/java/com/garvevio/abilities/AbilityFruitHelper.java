/*
 * Decides whether a living entity holds a given devil fruit, first through the capability's own
 * check and then by comparing the fruit's registry name with the fruit id stored on the entity.
 */
package com.garvevio.abilities;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

final class AbilityFruitHelper {
    private AbilityFruitHelper() {
    }

    static boolean hasFruit(LivingEntity user, AkumaNoMiItem fruit) {
        IDevilFruit devilFruit = DevilFruitCapability.get(user);
        if (devilFruit.hasDevilFruit(fruit)) {
            return true;
        }

        ResourceLocation fruitId = fruit.getRegistryName();
        // A fruit without a registry name, or an entity with no stored fruit, gives false.
        return fruitId != null && devilFruit.getDevilFruit().map(fruitId::equals).orElse(false);
    }
}
