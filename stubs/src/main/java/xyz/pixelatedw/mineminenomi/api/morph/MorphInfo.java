// Stand-in for the Mine Mine no Mi mod: a morph (zoan form) a user can be in, registered in ModRegistries.MORPHS.
package xyz.pixelatedw.mineminenomi.api.morph;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class MorphInfo extends ForgeRegistryEntry<MorphInfo> {
    @Override
    public String toString() {
        return String.valueOf(getRegistryName());
    }
}
