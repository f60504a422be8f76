// Stand-in for the Mine Mine no Mi mod: its mod class; registers fruits, abilities, morphs and entities and ticks held abilities.
package xyz.pixelatedw.mineminenomi;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModMorphs;
import xyz.pixelatedw.mineminenomi.init.ModRenderers;

@Mod("mineminenomi")
public class ModMain {
    public ModMain() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModMorphs.register();
        ModEntities.ENTITIES.register(bus);
        bus.addListener(this::onRegister);
        if (FMLEnvironment.dist.isClient()) {
            bus.addListener(this::onClientSetup);
        }
        MinecraftForge.EVENT_BUS.addListener(this::onLivingUpdate);
    }

    private void onRegister(RegistryEvent.Register<?> event) {
        ModAbilities.register(event, "mineminenomi", ModAbilities.FRUITS, ModAbilities.ABILITIES);
    }

    private void onClientSetup(FMLClientSetupEvent event) {
        ModRenderers.registerRenderers();
    }

    // Every ability an entity holds ticks on every game tick of that entity.
    private void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        for (IAbility ability : AbilityDataCapability.get(entity).getUnlockedAbilities()) {
            if (ability instanceof Ability) {
                ((Ability) ability).tick(entity);
            }
        }
    }
}
