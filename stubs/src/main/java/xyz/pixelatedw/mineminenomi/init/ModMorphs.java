// Stand-in for the Mine Mine no Mi mod: its morphs.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ModMorphs {
    private static final List<MorphInfo> MORPHS = new ArrayList<>();
    public static final RegistryObject<MorphInfo> BRACHIO_GUARD = morph("brachio_guard");
    public static final RegistryObject<MorphInfo> MAMMOTH_GUARD = morph("mammoth_guard");
    public static final RegistryObject<MorphInfo> LEOPARD_HEAVY = morph("leopard_heavy");
    public static final RegistryObject<MorphInfo> LEOPARD_WALK = morph("leopard_walk");

    private static RegistryObject<MorphInfo> morph(String name) {
        ResourceLocation id = new ResourceLocation("mineminenomi", name);
        MorphInfo morph = new MorphInfo().setRegistryName(id);
        MORPHS.add(morph);
        return WyHelper.holder(id, morph);
    }

    public static void register() {
        MORPHS.forEach(ModRegistries.MORPHS::register);
    }
}
