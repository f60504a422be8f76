// Stand-in for Minecraft 1.16.5: a status effect kind; only its presence on an entity is modelled.
package net.minecraft.potion;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Effect extends ForgeRegistryEntry<Effect> {
    private static final List<Effect> ALL = new ArrayList<>();

    public Effect(EffectType category, int color) {
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    // Looks an effect up by registry name (used when loading saved effects).
    public static Effect byName(String name) {
        synchronized (ALL) {
            for (Effect e : ALL)
                if (e.getRegistryName() != null && e.getRegistryName().toString().equals(name)) return e;
        }
        return null;
    }

    @Override
    public String toString() {
        return getRegistryName() == null ? super.toString() : getRegistryName().toString();
    }
}
