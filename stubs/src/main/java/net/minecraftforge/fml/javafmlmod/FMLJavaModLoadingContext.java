// Stand-in for Forge: the loading context of the mod being constructed, with its own event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {
    private static final ThreadLocal<FMLJavaModLoadingContext> CURRENT = new ThreadLocal<>();
    private final IEventBus modEventBus = BusBuilder.builder();

    public static FMLJavaModLoadingContext get() {
        return CURRENT.get();
    }

    /** Host side: makes a fresh context current while a mod class is constructed. */
    public static FMLJavaModLoadingContext begin() {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
        CURRENT.set(context);
        return context;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
