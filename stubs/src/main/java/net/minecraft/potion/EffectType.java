// Stand-in for Minecraft 1.16.5: whether an effect helps or harms.
package net.minecraft.potion;

public enum EffectType { BENEFICIAL, HARMFUL }
