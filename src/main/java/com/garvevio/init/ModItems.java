/*
 * Registers a four-piece armor set in the garvevio namespace through one DeferredRegister. Every
 * piece is an ArmorItem on LeopardArmorMaterial.INSTANCE with properties from properties(), and
 * the pieces differ only in slot. register(modEventBus) attaches the register so the suppliers run
 * when items are registered.
 */
package com.garvevio.init;

import com.garvevio.items.LeopardArmorMaterial;

import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemGroup;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registry of the leopard armor set in the "garvevio" namespace.
 */
public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "garvevio");

    /**
     * The slot decides which piece this is, and the registry name becomes the id
     * garvevio:leopard_helmet.
     */
    public static final RegistryObject<Item> LEOPARD_HELMET = ITEMS.register("leopard_helmet", () -> new ArmorItem(LeopardArmorMaterial.INSTANCE, EquipmentSlotType.HEAD, properties()));
    public static final RegistryObject<Item> LEOPARD_CHESTPLATE = ITEMS.register("leopard_chestplate", () -> new ArmorItem(LeopardArmorMaterial.INSTANCE, EquipmentSlotType.CHEST, properties()));
    public static final RegistryObject<Item> LEOPARD_LEGGINGS = ITEMS.register("leopard_leggings", () -> new ArmorItem(LeopardArmorMaterial.INSTANCE, EquipmentSlotType.LEGS, properties()));
    public static final RegistryObject<Item> LEOPARD_BOOTS = ITEMS.register("leopard_boots", () -> new ArmorItem(LeopardArmorMaterial.INSTANCE, EquipmentSlotType.FEET, properties()));

    private ModItems() {
    }

    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }

    /**
     * Builds a new Properties on each call, so every armor piece gets its own instance instead of
     * one shared object.
     */
    private static Item.Properties properties() {
        return new Item.Properties().func_200916_a(ItemGroup.field_78037_j);
    }
}
