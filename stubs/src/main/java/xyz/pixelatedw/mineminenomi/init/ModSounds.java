// Stand-in for the Mine Mine no Mi mod: its sounds.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ModSounds {
    private static final ResourceLocation SHIGAN = new ResourceLocation("mineminenomi", "shigan_sfx");
    public static final RegistryObject<SoundEvent> SHIGAN_SFX = WyHelper.holder(SHIGAN, new SoundEvent(SHIGAN));
}
