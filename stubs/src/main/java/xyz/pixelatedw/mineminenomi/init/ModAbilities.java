// Stand-in for the Mine Mine no Mi mod: its devil fruits and its own abilities.
package xyz.pixelatedw.mineminenomi.init;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.abilities.chiyu.HealingTouchAbility;
import xyz.pixelatedw.mineminenomi.abilities.goro.ElThorAbility;
import xyz.pixelatedw.mineminenomi.abilities.gura.GekishinAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.DaiEnkaiAbility;
import xyz.pixelatedw.mineminenomi.abilities.mera.HikenAbility;
import xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility;
import xyz.pixelatedw.mineminenomi.abilities.yami.KurouzuAbility;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModAbilities {
    public static final List<AbilityCore<?>> ABILITIES = Arrays.asList(HikenAbility.INSTANCE, DaiEnkaiAbility.INSTANCE,
            GekishinAbility.INSTANCE, RoomAbility.INSTANCE, KurouzuAbility.INSTANCE, HealingTouchAbility.INSTANCE, ElThorAbility.INSTANCE);
    public static final Map<String, AkumaNoMiItem> FRUITS = new LinkedHashMap<>();

    public static final AkumaNoMiItem MERA_MERA_NO_MI = fruit("mera_mera_no_mi", HikenAbility.INSTANCE, DaiEnkaiAbility.INSTANCE);
    /**
     * These fruits give no abilities in this stub (an empty array), unlike the mod, where each
     * devil fruit carries its own powers.
     */
    public static final AkumaNoMiItem KIRA_KIRA_NO_MI = fruit("kira_kira_no_mi");
    public static final AkumaNoMiItem PERO_PERO_NO_MI = fruit("pero_pero_no_mi");
    public static final AkumaNoMiItem BARI_BARI_NO_MI = fruit("bari_bari_no_mi");
    public static final AkumaNoMiItem BAKU_BAKU_NO_MI = fruit("baku_baku_no_mi");
    public static final AkumaNoMiItem DOKU_DOKU_NO_MI = fruit("doku_doku_no_mi");
    public static final AkumaNoMiItem YUKI_YUKI_NO_MI = fruit("yuki_yuki_no_mi");
    public static final AkumaNoMiItem OTO_OTO_NO_MI = fruit("oto_oto_no_mi");
    public static final AkumaNoMiItem WARA_WARA_NO_MI = fruit("wara_wara_no_mi");
    public static final AkumaNoMiItem TORI_TORI_NO_MI_PHOENIX = fruit("tori_tori_no_mi_phoenix");
    public static final AkumaNoMiItem NEKO_NEKO_NO_MI_LEOPARD = fruit("neko_neko_no_mi_leopard");
    public static final AkumaNoMiItem RYU_RYU_NO_MI_ALLOSAURUS = fruit("ryu_ryu_no_mi_allosaurus");
    public static final AkumaNoMiItem RYU_RYU_NO_MI_BRACHIOSAURUS = fruit("ryu_ryu_no_mi_brachiosaurus");
    public static final AkumaNoMiItem RYU_RYU_NO_MI_PTERANODON = fruit("ryu_ryu_no_mi_pteranodon");
    public static final AkumaNoMiItem ZOU_ZOU_NO_MI_MAMMOTH = fruit("zou_zou_no_mi_mammoth");

    private static AkumaNoMiItem fruit(String id, AbilityCore<?>... abilities) {
        AkumaNoMiItem fruit = new AkumaNoMiItem(abilities);
        FRUITS.put(id, fruit);
        return fruit;
    }

    // On the item registry event a mod's fruits go in under its namespace; on the ability one, its abilities.
    public static void register(RegistryEvent.Register<?> event, String namespace, Map<String, AkumaNoMiItem> fruits,
            List<AbilityCore<?>> abilities) {
        if (event.getRegistry() == ForgeRegistries.ITEMS) {
            fruits.forEach((id, fruit) -> {
                ForgeRegistries.ITEMS.register(fruit.setRegistryName(new ResourceLocation(namespace, id)));
                ModValues.DEVIL_FRUITS.add(fruit);
            });
        } else if (event.getRegistry() == ModRegistries.ABILITIES) {
            abilities.forEach(core -> ModRegistries.ABILITIES.register(core.setRegistryName(new ResourceLocation(namespace, core.getId()))));
        }
    }
}
