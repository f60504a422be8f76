// Stand-in for Minecraft 1.16.5: a named-binary-tag value.
package net.minecraft.nbt;

public interface INBT {
    INBT copy();
}
