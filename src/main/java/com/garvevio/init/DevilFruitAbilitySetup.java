/*
 * Edits the ability arrays of devil fruit items once during common setup, so that fruits offer
 * this mod's abilities. init queues attachAbilitiesToFruits as deferred work, and that method
 * first strips some ability instances from four fruits with remove, then appends new ones to many
 * fruits with add. Both helpers rebuild the fruit's array from getAbilities, drop nulls and
 * repeats on the way, and write the result back with setAbilities. The ModAbilities entries must
 * already be registered at this point, because each .get() call here reads a RegistryObject.
 */
package com.garvevio.init;

import com.garvevio.GarveVio;
import com.garvevio.abilities.LeoFormAbility;
import com.garvevio.abilities.PhoenixFormAbility;
import com.garvevio.abilities.WaraFormAbility;
import com.garvevio.abilities.WaraSummonAbility;

import java.util.ArrayList;
import java.util.List;

import net.MrMagicalCart.cartaddon.init.CartAbilities;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public final class DevilFruitAbilitySetup {

    /**
     * Never instantiated; all members are static.
     */
    private DevilFruitAbilitySetup() {
    }

    public static void init(FMLCommonSetupEvent event) {
        // enqueueWork runs the edit on the main thread after the parallel setup phase, so the
        // fruit arrays are not changed from several loader threads at once.
        event.enqueueWork(DevilFruitAbilitySetup::attachAbilitiesToFruits);
    }

    private static void attachAbilitiesToFruits() {
        // Removals run before the additions. remove matches by identity, so the instances passed
        // must be the very objects stored in the fruit's array. A fruit that lacks them is still
        // rebuilt, without nulls or duplicates.
        remove(xyz.pixelatedw.mineminenomi.init.ModAbilities.TORI_TORI_NO_MI_PHOENIX, ModAbilities.VENOM_HYDRA.get(), PhoenixFormAbility.INSTANCE);
        remove(CartAbilities.TORI_TORI_NO_MI_MODEL_FALCON, ModAbilities.VENOM_HYDRA.get(), PhoenixFormAbility.INSTANCE);
        remove(xyz.pixelatedw.mineminenomi.init.ModAbilities.WARA_WARA_NO_MI, ModAbilities.VENOM_HYDRA.get(), WaraFormAbility.INSTANCE, WaraSummonAbility.INSTANCE);
        remove(xyz.pixelatedw.mineminenomi.init.ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, ModAbilities.VENOM_HYDRA.get(), LeoFormAbility.INSTANCE);

        // Each add keeps the fruit's current abilities in their order, then appends the listed
        // ones in argument order, skipping any already present.
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.MERA_MERA_NO_MI, ModAbilities.FLAME_PILLAR.get(), ModAbilities.FLAME_SPHERE.get());
        add(CartAbilities.HOYA_HOYA_NO_MI, ModAbilities.HOYA_WISH.get(), ModAbilities.I_NEED_ONE_ATTACK.get());
        add(CartAbilities.SHIRO_SHIRO_NO_MI, ModAbilities.SHIRO_REPAIR.get(), ModAbilities.SHIRO_DEFENSE.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.KIRA_KIRA_NO_MI, ModAbilities.DIAMOND_CATACLYSM.get(), ModAbilities.DIAMOND_MOUNTAIN.get(),
                ModAbilities.DIAMOND_CRASH.get(), ModAbilities.DIAMOND_DROP.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.PERO_PERO_NO_MI, ModAbilities.PERO_BOW.get(), ModAbilities.CANDY_PRISON.get(),
                ModAbilities.SUGAR_RAIN.get(), ModAbilities.LOLLIPOP_HAMMER.get(), ModAbilities.SWEET_HYDRA.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.BARI_BARI_NO_MI, ModAbilities.BARRIER_TRAP_FIELD.get(),
                ModAbilities.BARRIER_CRASH_ULTIMATE.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.BAKU_BAKU_NO_MI, ModAbilities.BAKU_MONSTERS.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.DOKU_DOKU_NO_MI, ModAbilities.VENOM_HYDRA.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.YUKI_YUKI_NO_MI, ModAbilities.SNOW_COFFIN.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.OTO_OTO_NO_MI, ModAbilities.OTO_BARRAGE.get());

        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.RYU_RYU_NO_MI_ALLOSAURUS, ModAbilities.ALLO_RUSH.get(), ModAbilities.ANCIENT_ROAR.get());
        // A fruit may appear in more than one add call, and the calls stack: Brachiosaurus ends
        // with its existing abilities, then ANCIENT_ROAR, then BRACHIO_ROAR from a later line.
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS, ModAbilities.ANCIENT_ROAR.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.RYU_RYU_NO_MI_PTERANODON, ModAbilities.ANCIENT_ROAR.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.ZOU_ZOU_NO_MI_MAMMOTH, ModAbilities.ANCIENT_ROAR.get());
        add(CartAbilities.RYU_RYU_NO_MI_MODEL_TRICERATOPS, ModAbilities.ANCIENT_ROAR.get());
        add(CartAbilities.RYU_RYU_NO_MI_MODEL_PACHYCEPHALOSAURUS, ModAbilities.ANCIENT_ROAR.get());
        add(CartAbilities.RYU_RYU_NO_MI_MODEL_SPINOSAURUS, ModAbilities.ANCIENT_ROAR.get());
        add(CartAbilities.NEKO_NEKO_NO_MI_MODEL_SABER_TIGER, ModAbilities.ANCIENT_ROAR.get());

        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.NEKO_NEKO_NO_MI_LEOPARD, ModAbilities.NEKO_RUSH.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.ZOU_ZOU_NO_MI_MAMMOTH, ModAbilities.MAMMOTH_QUAKE.get());
        add(xyz.pixelatedw.mineminenomi.init.ModAbilities.RYU_RYU_NO_MI_BRACHIOSAURUS, ModAbilities.BRACHIO_ROAR.get());
        add(CartAbilities.TORI_TORI_NO_MI_MODEL_FALCON, ModAbilities.FALCON_BARIZODON.get());
        add(CartAbilities.INU_INU_NO_MI_MODEL_OKUCHI_NO_MAKAMI, ModAbilities.ICE_CAMP.get());
        add(CartAbilities.HEBI_HEBI_NO_MI_MODEL_KING_COBRA, ModAbilities.SNEAK_ATTACK.get(),
                ModAbilities.SKIN_SHEDDING.get());

        // Logged once after the last call, whether or not any fruit's array actually changed.
        GarveVio.LOGGER.info("GarveVio devil fruit ability lists updated");
    }

    /**
     * A null fruit is skipped. For example, existing [A, B] with add(B, C) gives [A, B, C], and
     * running it again gives the same array, so a repeated setup does not grow the lists. A null
     * existing array counts as empty.
     */
    private static void add(AkumaNoMiItem fruit, AbilityCore<?>... abilities) {
        if (fruit == null) {
            return;
        }
        List<AbilityCore<?>> merged = new ArrayList<>();
        AbilityCore<?>[] existing = fruit.getAbilities();
        if (existing != null) {
            for (AbilityCore<?> ability : existing) {
                addUnique(merged, ability);
            }
        }
        for (AbilityCore<?> ability : abilities) {
            addUnique(merged, ability);
        }
        // A raw AbilityCore[0] is passed because Java cannot create a generic array; toArray
        // allocates one of the right size.
        fruit.setAbilities(merged.toArray(new AbilityCore[0]));
    }

    private static void remove(AkumaNoMiItem fruit, AbilityCore<?>... abilities) {
        // An empty or null removal list returns before any rewrite, so the fruit's array is left
        // exactly as it was, duplicates included.
        if (fruit == null || abilities == null || abilities.length == 0) {
            return;
        }
        List<AbilityCore<?>> filtered = new ArrayList<>();
        AbilityCore<?>[] existing = fruit.getAbilities();
        if (existing != null) {
            for (AbilityCore<?> ability : existing) {
                // Kept abilities also go through addUnique, so the result loses nulls and repeats.
                // For example, existing [A, null, B, A] minus [B] gives [A].
                if (!contains(abilities, ability)) {
                    addUnique(filtered, ability);
                }
            }
        }
        // When the fruit had no array, an empty array is written rather than null.
        fruit.setAbilities(filtered.toArray(new AbilityCore[0]));
    }

    /**
     * The duplicate check uses List.contains, which relies on equals, while remove's filter uses
     * ==. For classes that do not override equals, the two agree.
     */
    private static void addUnique(List<AbilityCore<?>> abilities, AbilityCore<?> ability) {
        if (ability != null && !abilities.contains(ability)) {
            abilities.add(ability);
        }
    }

    /**
     * A linear scan by reference. The only caller has already rejected a null or empty array.
     */
    private static boolean contains(AbilityCore<?>[] abilities, AbilityCore<?> ability) {
        for (AbilityCore<?> candidate : abilities) {
            if (candidate == ability) {
                return true;
            }
        }
        return false;
    }
}
