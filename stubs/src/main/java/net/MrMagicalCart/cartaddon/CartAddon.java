// Stand-in for the cart add-on: its mod class; registers fruits, abilities, morphs, entities and attributes.
package net.MrMagicalCart.cartaddon;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.MrMagicalCart.cartaddon.init.CartEntities;
import net.MrMagicalCart.cartaddon.init.CartMorphs;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;

@Mod("cartaddon")
public class CartAddon {
    public CartAddon() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        CartMorphs.register();
        CartEntities.ENTITIES.register(bus);
        bus.addListener(this::onRegister);
        bus.addListener(CartEntities::registerAttributes);
    }

    private void onRegister(RegistryEvent.Register<?> event) {
        if (event.getRegistry() == ForgeRegistries.ITEMS) {
            CartAbilities.registerFruits(ForgeRegistries.ITEMS);
        } else if (event.getRegistry() == ModRegistries.ABILITIES) {
            CartAbilities.registerAbilities(ModRegistries.ABILITIES);
        }
    }
}
