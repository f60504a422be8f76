// Stand-in for the Mine Mine no Mi mod: its client renderer registration, run from its client setup.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModRenderers {
    // The fruits whose item model was bound, by fruit id.
    public static final List<ResourceLocation> FRUIT_MODELS = new ArrayList<>();

    // Binds each fruit's item model; a null fruit breaks it, as in the unpatched mod.
    public static void registerRenderers() {
        for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS) {
            FRUIT_MODELS.add(fruit.getRegistryName());
        }
    }
}
