// Stand-in for the Mine Mine no Mi mod: a devil fruit item with the abilities it gives.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.item.Item;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class AkumaNoMiItem extends Item {
    private AbilityCore<?>[] abilities;

    public AkumaNoMiItem(AbilityCore<?>... abilities) {
        super(new Item.Properties());
        this.abilities = abilities;
    }

    public AbilityCore<?>[] getAbilities() {
        return abilities;
    }

    public void setAbilities(AbilityCore<?>[] abilities) {
        this.abilities = abilities;
    }

    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }
}
