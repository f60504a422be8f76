// Stand-in for Minecraft 1.16.5: the volume channel a sound plays on.
package net.minecraft.util;

public enum SoundCategory {
    PLAYERS
}
