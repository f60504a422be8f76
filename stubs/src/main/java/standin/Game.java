// Stand-in host part: the game started by the launcher; prints what the mod registered, or runs an ability.
package standin;

import java.io.PrintStream;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public final class Game {
    private Game() {
    }

    public static void main(String[] args) throws Exception {
        Lifecycle.start();
        PrintStream out = System.out;
        if (args.length == 0) {
            printRegistered(out);
            return;
        }
        AbilityRun.main(out, args);
    }

    static void printRegistered(PrintStream out) {
        printIds(out, "abilities", ModRegistries.ABILITIES);
        printIds(out, "entity types", ForgeRegistries.ENTITIES);
        printIds(out, "items", ForgeRegistries.ITEMS);
        printIds(out, "particle types", ForgeRegistries.PARTICLE_TYPES);
        out.println("== devil fruit abilities ==");
        for (Map.Entry<ResourceLocation, Item> entry : ForgeRegistries.ITEMS.getEntries()) {
            if (entry.getValue() instanceof AkumaNoMiItem) {
                StringBuilder line = new StringBuilder(entry.getKey() + ":");
                AbilityCore<?>[] abilities = ((AkumaNoMiItem) entry.getValue()).getAbilities();
                for (AbilityCore<?> ability : abilities == null ? new AbilityCore<?>[0] : abilities) {
                    line.append(' ').append(ability.getRegistryName());
                }
                out.println(line);
            }
        }
        if (FMLEnvironment.dist.isClient()) {
            Render.printBindings(out);
        }
        out.println("== mixins applied ==");
        for (String mixin : MixinBootstrap.audit()) {
            out.println(mixin);
        }
    }

    private static void printIds(PrintStream out, String title, IForgeRegistry<?> registry) {
        long count = registry.getKeys().stream().filter(id -> id.getNamespace().equals("garvevio")).count();
        out.println("== " + title + " registered under garvevio: " + count + " ==");
        for (ResourceLocation id : registry.getKeys()) {
            if (id.getNamespace().equals("garvevio")) {
                out.println(id + " " + registry.getValue(id).getClass().getSimpleName());
            }
        }
    }
}
