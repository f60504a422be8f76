// Stand-in for the Mine Mine no Mi mod: its status effects.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ModEffects {
    public static final RegistryObject<Effect> DIZZY = effect("dizzy", 0xC8C832);
    public static final RegistryObject<Effect> UNCONSCIOUS = effect("unconscious", 0x333333);

    private static RegistryObject<Effect> effect(String name, int color) {
        ResourceLocation id = new ResourceLocation("mineminenomi", name);
        return WyHelper.holder(id, new Effect(EffectType.HARMFUL, color).setRegistryName(id));
    }
}
