/*
 * Supplies one fixed set of armor-material values through the IArmorMaterial interface. The
 * per-slot methods index two four-entry tables with the slot's func_188454_b() value, and the
 * other methods return constants.
 */
package com.garvevio.items;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.IArmorMaterial;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;

public enum LeopardArmorMaterial implements IArmorMaterial
{
    /**
     * This is the only constant, so every caller shares the same instance and the same values.
     */
    INSTANCE;

    /**
     * These base values are multiplied by 28 in func_200896_a. For example, index 0 gives 13 * 28
     * = 364 and index 3 gives 11 * 28 = 308.
     */
    private static final int[] DURABILITY = new int[] { 13, 15, 16, 11 };
    private static final int[] PROTECTION = new int[] { 3, 6, 8, 3 };

    @Override
    public int func_200896_a(EquipmentSlotType slot)
    {
        // Any index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return DURABILITY[slot.func_188454_b()] * 28;
    }

    @Override
    public int func_200902_b(EquipmentSlotType slot)
    {
        return PROTECTION[slot.func_188454_b()];
    }

    @Override
    public int func_200900_a()
    {
        return 18;
    }

    @Override
    public SoundEvent func_200899_b()
    {
        return SoundEvents.field_187728_s;
    }

    @Override
    public Ingredient func_200898_c()
    {
        return Ingredient.field_193370_a;
    }

    @Override
    public String func_200897_d()
    {
        return "garvevio:leopard";
    }

    @Override
    public float func_200901_e()
    {
        return 2.0F;
    }

    @Override
    public float func_230304_f_()
    {
        return 0.04F;
    }
}
