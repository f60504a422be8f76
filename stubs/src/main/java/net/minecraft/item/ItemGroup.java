// Stand-in for Minecraft 1.16.5: a creative tab, kept as a label.
package net.minecraft.item;

public class ItemGroup {
    public static final ItemGroup field_78037_j = new ItemGroup("combat");

    public ItemGroup(String label) {
    }
}
