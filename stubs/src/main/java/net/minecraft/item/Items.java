// Stand-in for Minecraft 1.16.5: the few vanilla items the stand-in host hands out.
package net.minecraft.item;

import net.minecraft.util.ResourceLocation;

public class Items {
    public static final Item AIR = named("air", new Item(new Item.Properties()));
    /**
     * Unlike the game, these swords carry no tier, attack damage or speed.
     */
    public static final Item IRON_SWORD = named("iron_sword", new SwordItem(new Item.Properties().durability(250).func_200916_a(ItemGroup.field_78037_j)));
    public static final Item DIAMOND_SWORD = named("diamond_sword", new SwordItem(new Item.Properties().durability(1561).func_200916_a(ItemGroup.field_78037_j)));

    private static Item named(String path, Item item) {
        item.setRegistryName(new ResourceLocation("minecraft", path));
        return item;
    }
}
