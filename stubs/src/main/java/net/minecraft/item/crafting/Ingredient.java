// Stand-in for Minecraft 1.16.5: a set of items a recipe or repair slot accepts.
package net.minecraft.item.crafting;

import java.util.function.Predicate;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient field_193370_a = new Ingredient(new Item[0]);

    private final Item[] items;

    private Ingredient(Item[] items) {
        this.items = items;
    }

    public boolean isEmpty() {
        return items.length == 0;
    }

    // The empty ingredient matches only the empty stack.
    @Override
    public boolean test(ItemStack stack) {
        if (stack == null)
            return false;
        if (isEmpty())
            return stack.isEmpty();
        for (Item item : items)
            if (!stack.isEmpty() && stack.getItem() == item)
                return true;
        return false;
    }
}
