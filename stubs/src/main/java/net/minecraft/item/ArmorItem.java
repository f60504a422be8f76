// Stand-in for Minecraft 1.16.5: an armor piece for one slot, its stats taken from its material.
package net.minecraft.item;

import net.minecraft.inventory.EquipmentSlotType;

public class ArmorItem extends Item {
    protected final IArmorMaterial material;
    private final int defense;
    private final float toughness;
    protected final float knockbackResistance;

    /**
     * This stub keeps no slot and builds no attribute modifiers, which in the game give the wearer
     * armor and toughness.
     */
    public ArmorItem(IArmorMaterial material, EquipmentSlotType slot, Item.Properties properties) {
        super(properties.defaultDurability(material.func_200896_a(slot)));
        this.material = material;
        this.defense = material.func_200902_b(slot);
        this.toughness = material.func_200901_e();
        this.knockbackResistance = material.func_230304_f_();
    }

    public int getDefense() {
        return defense;
    }

    public float getToughness() {
        return toughness;
    }

    public float getKnockbackResistance() {
        return knockbackResistance;
    }

    @Override
    public int getEnchantmentValue() {
        return material.func_200900_a();
    }

    @Override
    public boolean isValidRepairItem(ItemStack toRepair, ItemStack repair) {
        return material.func_200898_c().test(repair) || super.isValidRepairItem(toRepair, repair);
    }
}
