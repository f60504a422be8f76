// Stand-in for the Mine Mine no Mi mod: an entity's stats: doriki, race, faction and fighting style.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

import net.minecraft.util.ResourceLocation;

public interface IEntityStats {
    double getDoriki();

    void setDoriki(double doriki);

    void setRace(ResourceLocation race);

    boolean isHuman();

    ResourceLocation getFaction();

    ResourceLocation getFightingStyle();

    void setFightingStyle(ResourceLocation style);
}
