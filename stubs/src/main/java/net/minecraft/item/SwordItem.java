// Stand-in for Minecraft 1.16.5: a sword, told apart from other items by its class.
package net.minecraft.item;

public class SwordItem extends Item {
    public SwordItem(Item.Properties properties) {
        super(properties);
    }
}
