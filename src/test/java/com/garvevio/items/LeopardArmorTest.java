/*
 * Checks that armor pieces built on LeopardArmorMaterial take every stat from the material, for
 * each of the four slots, and that a worn piece breaks exactly when its damage reaches its
 * durability. The slot, defense and durability arrays are matched by index, and each piece is
 * checked both against the material's own methods and against fixed numbers, so a changed material
 * value fails the test.
 */
package com.garvevio.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;
import net.minecraft.world.server.ServerWorld;

class LeopardArmorTest {
    private static final LeopardArmorMaterial MATERIAL = LeopardArmorMaterial.INSTANCE;

    @Test
    void eachPieceTakesItsSlotsDefenseAndDurabilityFromTheMaterial() {
        // The defense and durability arrays below follow this slot order.
        EquipmentSlotType[] slots = {EquipmentSlotType.FEET, EquipmentSlotType.LEGS, EquipmentSlotType.CHEST, EquipmentSlotType.HEAD};
        int[] defense = {3, 6, 8, 3};
        // Each durability is 28 times 13, 15, 16 and 11 in turn.
        int[] durability = {364, 420, 448, 308};
        // The wearer exists only to be passed to the damage calls below.
        ServerPlayerEntity wearer = new ServerPlayerEntity(new ServerWorld(), "Wearer");
        for (int i = 0; i < slots.length; i++) {
            ArmorItem piece = new ArmorItem(MATERIAL, slots[i], new Item.Properties().func_200916_a(ItemGroup.field_78037_j));
            ItemStack worn = new ItemStack(piece);
            assertEquals(MATERIAL.func_200902_b(slots[i]), piece.getDefense());
            assertEquals(defense[i], piece.getDefense(), slots[i].name());
            assertEquals(MATERIAL.func_200896_a(slots[i]), worn.getMaxDamage());
            assertEquals(durability[i], worn.getMaxDamage(), slots[i].name());
            assertEquals(MATERIAL.func_200901_e(), piece.getToughness());
            assertEquals(MATERIAL.func_230304_f_(), piece.getKnockbackResistance());
            assertEquals(MATERIAL.func_200900_a(), piece.getEnchantmentValue());
            // The material's repair ingredient is EMPTY: no item mends the armor.
            assertFalse(piece.isValidRepairItem(worn, new ItemStack(piece)));
            assertTrue(MATERIAL.func_200898_c().test(ItemStack.EMPTY));

            // Worn down to one point short of its durability it holds; the next point breaks it.
            AtomicInteger broken = new AtomicInteger();
            // The counter records each call of the break callback: none after durability - 1
            // points, exactly one after the last point, and the stack is then empty.
            worn.func_222118_a(durability[i] - 1, wearer, user -> broken.incrementAndGet());
            assertFalse(worn.isEmpty());
            worn.func_222118_a(1, wearer, user -> broken.incrementAndGet());
            assertEquals(1, broken.get());
            assertTrue(worn.isEmpty());
        }
    }
}
