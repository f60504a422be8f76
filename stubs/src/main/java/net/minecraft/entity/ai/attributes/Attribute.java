// Stand-in for Minecraft 1.16.5: an entity attribute with its default and allowed range.
package net.minecraft.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    public double getDefaultValue() {
        return defaultValue;
    }

    /**
     * NaN stays NaN here, while Minecraft's ranged attribute turns it into the minimum.
     */
    public double sanitizeValue(double v) {
        return Math.max(min, Math.min(max, v));
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
