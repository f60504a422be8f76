// Stand-in for the Mine Mine no Mi mod: ability categories.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory {
    DEVIL_FRUITS, RACIAL, STYLE
}
