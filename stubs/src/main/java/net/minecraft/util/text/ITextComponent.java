// Stand-in for Minecraft 1.16.5: a chat / display text.
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();
}
