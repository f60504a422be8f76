// Stand-in host part: constructs the mods and fires the loading events in Forge's order.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.garvevio.GarveVio;

import net.MrMagicalCart.cartaddon.CartAddon;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.item.Item;
import net.minecraft.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ParticleFactoryRegisterEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.ModMain;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;

public final class Lifecycle {
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static boolean started;

    private Lifecycle() {
    }

    public static void start() {
        start(Dist.CLIENT);
    }

    /** Once per JVM: the parent mods first, then garvevio, which depends on both. */
    public static synchronized void start(Dist dist) {
        if (started) {
            return;
        }
        started = true;
        FMLEnvironment.dist = dist;
        List<Supplier<Object>> mods = new ArrayList<>();
        mods.add(ModMain::new);
        mods.add(CartAddon::new);
        mods.add(GarveVio::new);
        for (Supplier<Object> mod : mods) {
            MOD_BUSES.add(FMLJavaModLoadingContext.begin().getModEventBus());
            mod.get();
        }
        for (java.lang.reflect.Field field : Items.class.getFields()) {
            ForgeRegistries.ITEMS.register((Item) get(field));
        }
        post(new RegistryEvent.Register<>(ForgeRegistries.ITEMS));
        post(new RegistryEvent.Register<>(ForgeRegistries.PARTICLE_TYPES));
        post(new RegistryEvent.Register<>(ForgeRegistries.ENTITIES));
        post(new RegistryEvent.Register<>(ModRegistries.ABILITIES));
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        post(attributes);
        attributes.getAttributes().forEach(GlobalEntityTypeAttributes::put);
        if (dist.isClient()) {
            post(new ParticleFactoryRegisterEvent());
        }
        // Forge hands this event to the mods in parallel on worker threads and then runs the
        // enqueued work on the main thread; here each mod bus gets it in turn on the calling
        // thread, so listeners never run at the same time.
        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        post(common);
        common.runEnqueuedWork();
        if (dist.isClient()) {
            post(new FMLClientSetupEvent());
        }
    }

    private static Object get(java.lang.reflect.Field field) {
        try {
            return field.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Event event) {
        for (IEventBus bus : MOD_BUSES) {
            bus.post(event);
        }
    }
}
