// Stand-in for Minecraft 1.16.5: the sprite set of a particle type.
package net.minecraft.client.particle;

import java.util.Random;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public interface IAnimatedSprite {
    TextureAtlasSprite get(int age, int lifetime);

    TextureAtlasSprite get(Random random);
}
