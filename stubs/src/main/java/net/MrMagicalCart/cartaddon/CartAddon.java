// Stand-in for the cart add-on: its mod class; registers fruits, abilities, morphs, entities and attributes.
package net.MrMagicalCart.cartaddon;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.MrMagicalCart.cartaddon.init.CartEntities;
import net.MrMagicalCart.cartaddon.init.CartMorphs;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;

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
        ModAbilities.register(event, "cartaddon", CartAbilities.FRUITS, CartAbilities.ABILITIES);
    }
}
