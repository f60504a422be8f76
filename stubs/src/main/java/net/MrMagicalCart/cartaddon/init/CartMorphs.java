// Stand-in for the cart add-on: its morphs.
package net.MrMagicalCart.cartaddon.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.morph.MorphInfo;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class CartMorphs {
    private static final List<MorphInfo> MORPHS = new ArrayList<>();
    public static final RegistryObject<MorphInfo> FALCON_FLY = morph("falcon_fly");
    public static final RegistryObject<MorphInfo> FALCON_ASSAULT = morph("falcon_assault");
    public static final RegistryObject<MorphInfo> OKUCHI_HEAVY = morph("okuchi_heavy");
    public static final RegistryObject<MorphInfo> OKUCHI_WALK = morph("okuchi_walk");
    public static final RegistryObject<MorphInfo> KING_COBRA_HEAVY = morph("king_cobra_heavy");
    public static final RegistryObject<MorphInfo> KING_COBRA_SLITHER = morph("king_cobra_slither");

    private static RegistryObject<MorphInfo> morph(String name) {
        ResourceLocation id = new ResourceLocation("cartaddon", name);
        MorphInfo morph = new MorphInfo().setRegistryName(id);
        MORPHS.add(morph);
        return WyHelper.holder(id, morph);
    }

    public static void register() {
        MORPHS.forEach(ModRegistries.MORPHS::register);
    }
}
