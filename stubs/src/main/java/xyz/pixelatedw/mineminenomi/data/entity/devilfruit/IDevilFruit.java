// Stand-in for the Mine Mine no Mi mod: an entity's devil fruit data, the eaten fruit and the active morph.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

import java.util.Optional;

import net.minecraft.util.ResourceLocation;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public interface IDevilFruit {
    boolean hasDevilFruit(AkumaNoMiItem fruit);

    Optional<ResourceLocation> getDevilFruit();

    void setDevilFruit(ResourceLocation fruitId);

    MorphInfo getMorph();

    void setMorph(MorphInfo morph);
}
