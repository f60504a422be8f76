// Stand-in for Minecraft 1.16.5: an item type with its stack size, durability and creative tab.
package net.minecraft.item;

import net.minecraftforge.registries.ForgeRegistryEntry;

public class Item extends ForgeRegistryEntry<Item> {
    private final int maxDamage;

    /**
     * Unlike the game's Item, this stub keeps only durability and drops the stack size and
     * creative tab.
     */
    public Item(Item.Properties properties) {
        this.maxDamage = properties.maxDamage;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean canBeDepleted() {
        return maxDamage > 0;
    }

    public int getEnchantmentValue() {
        return 0;
    }

    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return false;
    }

    public static class Properties {
        private int maxStackSize = 64;
        private int maxDamage;
        private ItemGroup category;

        public Properties func_200916_a(ItemGroup tab) {
            this.category = tab;
            return this;
        }

        public Properties durability(int damage) {
            this.maxDamage = damage;
            this.maxStackSize = 1;
            return this;
        }

        // Sets durability only where none was set yet.
        public Properties defaultDurability(int damage) {
            return maxDamage == 0 ? durability(damage) : this;
        }
    }
}
