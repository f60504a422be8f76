// Stand-in for the Mine Mine no Mi mod: ability kinds.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType {
    ACTION
}
