// Stand-in for the Mine Mine no Mi mod: one line of an ability's tooltip.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityDescriptionLine {
    public static final IDescriptionLine NEW_LINE = () -> "";

    @FunctionalInterface
    public interface IDescriptionLine {
        String getText();
    }
}
