// Stand-in for the cart add-on: its entity types and their attributes.
package net.MrMagicalCart.cartaddon.init;

import net.MrMagicalCart.cartaddon.entities.mobs.ability.MajinEntity;
import net.MrMagicalCart.cartaddon.entities.projectiles.ryupteranodonextra.ReworkedBarizodonProjectile;
import net.MrMagicalCart.cartaddon.entities.projectiles.uta.CrescendoVolleyProjectile;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class CartEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, "cartaddon");
    public static final RegistryObject<EntityType<MajinEntity>> MAJIN = ENTITIES.register("majin", () -> EntityType.Builder
            .<MajinEntity>func_220322_a(MajinEntity::new, EntityClassification.MONSTER).func_220321_a(1.2F, 3.2F).func_206830_a("cartaddon:majin"));
    public static final RegistryObject<EntityType<CrescendoVolleyProjectile>> CRESCENDO_VOLLEY = ENTITIES.register("crescendo_volley", () -> EntityType.Builder
            .<CrescendoVolleyProjectile>func_220322_a(CrescendoVolleyProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("cartaddon:crescendo_volley"));
    public static final RegistryObject<EntityType<ReworkedBarizodonProjectile>> REWORKED_BARIZODON = ENTITIES.register("reworked_barizodon", () -> EntityType.Builder
            .<ReworkedBarizodonProjectile>func_220322_a(ReworkedBarizodonProjectile::new, EntityClassification.MISC).func_220321_a(1.0F, 0.5F).func_206830_a("cartaddon:reworked_barizodon"));

    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(MAJIN.get(), MajinEntity.createAttributes().func_233813_a_());
    }
}
