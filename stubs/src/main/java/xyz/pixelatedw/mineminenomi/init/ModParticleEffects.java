// Stand-in for the Mine Mine no Mi mod: its particle effects.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.mera.HibashiraParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class ModParticleEffects {
    public static final RegistryObject<ParticleEffect> HIBASHIRA = WyHelper.holder(new ResourceLocation("mineminenomi", "hibashira"), new HibashiraParticleEffect());
}
