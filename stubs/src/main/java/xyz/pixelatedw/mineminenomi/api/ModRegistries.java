// Stand-in for the Mine Mine no Mi mod: its own registries.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;

public class ModRegistries {
    /**
     * Built from a name alone when the class loads; Forge makes a ForgeRegistry only through
     * RegistryBuilder.
     */
    public static final IForgeRegistry<AbilityCore<?>> ABILITIES = new ForgeRegistry<AbilityCore<?>>(new ResourceLocation("mineminenomi", "abilities"));
    public static final IForgeRegistry<MorphInfo> MORPHS = new ForgeRegistry<MorphInfo>(new ResourceLocation("mineminenomi", "morphs"));
}
