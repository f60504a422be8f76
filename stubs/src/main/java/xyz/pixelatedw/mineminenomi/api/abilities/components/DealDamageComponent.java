// Stand-in for the Mine Mine no Mi mod: damage tooltips.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;

public class DealDamageComponent {
    public static IDescriptionLine getTooltip(float damage) {
        return () -> "Damage: " + damage;
    }

    public static IDescriptionLine getTooltip(float min, float max) {
        return () -> "Damage: " + min + " - " + max;
    }
}
