// Stand-in for the Mine Mine no Mi mod: its entity types.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.entities.projectiles.rokushiki.RankyakuProjectile;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "mineminenomi");
    public static final RegistryObject<EntityType<RankyakuProjectile>> RANKYAKU = ENTITIES.register("rankyaku", () -> EntityType.Builder
            .<RankyakuProjectile>func_220322_a(RankyakuProjectile::new, EntityClassification.MISC).func_220321_a(1.0F, 0.5F).func_206830_a("mineminenomi:rankyaku"));
}
