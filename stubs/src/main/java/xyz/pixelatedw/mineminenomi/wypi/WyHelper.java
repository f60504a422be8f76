// Stand-in for the Mine Mine no Mi mod: small shared helpers.
package xyz.pixelatedw.mineminenomi.wypi;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class WyHelper {
    // Particle effects are client-only visuals; the stand-in shows none.
    public static void spawnParticleEffect(ParticleEffect effect, Entity entity, double x, double y, double z, ParticleEffect.Details details) {
    }

    // A registry handle that already holds its object.
    public static <T> RegistryObject<T> holder(ResourceLocation id, T value) {
        RegistryObject<T> object = new RegistryObject<>(id);
        object.fill(value);
        return object;
    }
}
