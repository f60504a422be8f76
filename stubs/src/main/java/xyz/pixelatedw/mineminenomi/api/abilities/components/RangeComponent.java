// Stand-in for the Mine Mine no Mi mod: range tooltips.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;

public class RangeComponent {
    public static IDescriptionLine getTooltip(float range, RangeType type) {
        return () -> "Range: " + range + " blocks, " + type;
    }

    public enum RangeType {
        AOE, LINE
    }
}
