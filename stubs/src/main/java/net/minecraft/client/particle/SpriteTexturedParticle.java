// Stand-in for Minecraft 1.16.5: a textured particle showing one sprite of its sprite set.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.world.ClientWorld;

public abstract class SpriteTexturedParticle extends TexturedParticle {
    protected TextureAtlasSprite sprite;

    protected SpriteTexturedParticle(ClientWorld level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
    }

    // pickSprite
    protected void func_217568_a(IAnimatedSprite sprites) {
        sprite = sprites.get(field_187136_p);
    }

    // setSpriteFromAge
    public void func_217566_b(IAnimatedSprite sprites) {
        sprite = sprites.get(field_70546_d, field_70547_e);
    }
}
