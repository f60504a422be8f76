// Stand-in for the Mine Mine no Mi mod: its shared values; DEVIL_FRUITS is the mutable list of its fruit items.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class ModValues {
    public static final List<AkumaNoMiItem> DEVIL_FRUITS = new ArrayList<>();
}
