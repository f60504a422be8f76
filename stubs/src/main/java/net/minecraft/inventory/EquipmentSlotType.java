// Stand-in for Minecraft 1.16.5: the equipment slots; armor slots index FEET 0 .. HEAD 3.
package net.minecraft.inventory;

public enum EquipmentSlotType {
    MAINHAND(Group.HAND, 0), OFFHAND(Group.HAND, 1),
    FEET(Group.ARMOR, 0), LEGS(Group.ARMOR, 1), CHEST(Group.ARMOR, 2), HEAD(Group.ARMOR, 3);

    public enum Group { HAND, ARMOR }

    private final int index;

    EquipmentSlotType(Group type, int index) {
        this.index = index;
    }

    public int func_188454_b() {
        return index;
    }
}
