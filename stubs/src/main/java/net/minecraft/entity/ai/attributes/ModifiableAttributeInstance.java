// Stand-in for Minecraft 1.16.5: one attribute of one entity (a base value; no modifiers are modelled).
package net.minecraft.entity.ai.attributes;

public class ModifiableAttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public ModifiableAttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void func_111128_a(double value) {
        baseValue = value;
    }

    public double getValue() {
        return attribute.sanitizeValue(baseValue);
    }
}
