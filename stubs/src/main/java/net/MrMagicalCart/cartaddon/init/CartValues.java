// Stand-in for the cart add-on: its fixed ids.
package net.MrMagicalCart.cartaddon.init;

import net.minecraft.util.ResourceLocation;

public class CartValues {
    public static final ResourceLocation NITORYU = new ResourceLocation("cartaddon", "nitoryu");
}
