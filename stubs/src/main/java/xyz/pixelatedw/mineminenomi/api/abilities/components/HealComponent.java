// Stand-in for the Mine Mine no Mi mod: heal tooltips.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;

public class HealComponent {
    public static IDescriptionLine getTooltip(float value) {
        return () -> "Heal: " + value;
    }
}
