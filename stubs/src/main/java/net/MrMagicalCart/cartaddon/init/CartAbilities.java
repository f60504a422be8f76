// Stand-in for the cart add-on: its devil fruits and its own abilities.
package net.MrMagicalCart.cartaddon.init;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.MrMagicalCart.cartaddon.abilities.uta.MelodySurfAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class CartAbilities {
    public static final List<AbilityCore<?>> ABILITIES = Collections.singletonList(MelodySurfAbility.INSTANCE);
    public static final Map<String, AkumaNoMiItem> FRUITS = new LinkedHashMap<>();

    public static final AkumaNoMiItem TORI_TORI_NO_MI_MODEL_FALCON = fruit("tori_tori_no_mi_model_falcon");
    public static final AkumaNoMiItem HOYA_HOYA_NO_MI = fruit("hoya_hoya_no_mi");
    public static final AkumaNoMiItem SHIRO_SHIRO_NO_MI = fruit("shiro_shiro_no_mi");
    public static final AkumaNoMiItem RYU_RYU_NO_MI_MODEL_TRICERATOPS = fruit("ryu_ryu_no_mi_model_triceratops");
    public static final AkumaNoMiItem RYU_RYU_NO_MI_MODEL_PACHYCEPHALOSAURUS = fruit("ryu_ryu_no_mi_model_pachycephalosaurus");
    public static final AkumaNoMiItem RYU_RYU_NO_MI_MODEL_SPINOSAURUS = fruit("ryu_ryu_no_mi_model_spinosaurus");
    public static final AkumaNoMiItem NEKO_NEKO_NO_MI_MODEL_SABER_TIGER = fruit("neko_neko_no_mi_model_saber_tiger");
    public static final AkumaNoMiItem INU_INU_NO_MI_MODEL_OKUCHI_NO_MAKAMI = fruit("inu_inu_no_mi_model_okuchi_no_makami");
    public static final AkumaNoMiItem HEBI_HEBI_NO_MI_MODEL_KING_COBRA = fruit("hebi_hebi_no_mi_model_king_cobra");

    private static AkumaNoMiItem fruit(String id, AbilityCore<?>... abilities) {
        AkumaNoMiItem fruit = new AkumaNoMiItem(abilities);
        FRUITS.put(id, fruit);
        return fruit;
    }
}
