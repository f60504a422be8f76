// Stand-in for the cart add-on: limits on using abilities.
package net.MrMagicalCart.cartaddon.api.helpers;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.SwordItem;

public class AbilityLimits {
    // Nitoryu (two-sword style) needs a sword in each hand.
    public static boolean canUseNitoryu(PlayerEntity player) {
        return player.func_184614_ca().getItem() instanceof SwordItem && player.func_184592_cb().getItem() instanceof SwordItem;
    }
}
