/*
 * Draws a three-segment pink-and-white bolt for CandyLightningEntity as flat strips in local
 * space, without reading any of the entity's state. The render method takes one vertex buffer for
 * the pink_effect texture and calls beam three times with fixed endpoints and colours. beam widens
 * each segment into four corners along x and hands each corner to vertex, which writes the whole
 * vertex. All drawing sits between a paired opening and closing stack call, and func_110775_a
 * returns the same texture.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.CandyLightningEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class CandyLightningRenderer extends EntityRenderer<CandyLightningEntity> {

    /**
     * Both rendering and func_110775_a use this texture, so changing the path changes both.
     */
    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

    public CandyLightningRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(CandyLightningEntity entity, float entityYaw,
                                float partialTicks, MatrixStack stack,
                                IRenderTypeBuffer buffer, int packedLight) {
        // Paired with func_227865_b_ at the end of the method; the two must stay matched around
        // the drawing.
        stack.func_227860_a_();

        IVertexBuilder buf = buffer.getBuffer(
            RenderType.func_228644_e_(TEXTURE));
        // The matrix and normal matrix are read once and passed down to every vertex, so all three
        // strips share one transform.
        MatrixStack.Entry entry = stack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // The first strip runs from the origin down to (0.32, -2.40, 0.22), where the second
        // starts. The next two share the point (-0.38, -5.30, -0.16), so changing a shared point
        // in one call needs the same change in the other to keep the bolt joined.
        beam(buf, matrix, normal, packedLight, 0.00F, 0.00F, 0.00F, 0.32F, -2.40F, 0.22F, 255, 230, 250, 230);
        beam(buf, matrix, normal, packedLight, 0.32F, -2.40F, 0.22F, -0.38F, -5.30F, -0.16F, 255, 85, 205, 210);
        beam(buf, matrix, normal, packedLight, -0.38F, -5.30F, -0.16F, 0.14F, -8.70F, 0.30F, 255, 245, 255, 220);

        stack.func_227865_b_();
    }

    private void beam(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal,
                      int packedLight, float x0, float y0, float z0,
                      float x1, float y1, float z1, int r, int g, int b, int a) {
        // Each end is offset by ±0.12 along x only, so every strip is 0.24 wide whatever its
        // direction; for example, the first strip's start corners are (-0.12, 0, 0) and (0.12, 0,
        // 0).
        float w = 0.12f;
        // Corners go start-left, start-right, end-right, end-left, so they trace the quad's edge;
        // u runs across the width and v goes from 0 at the start to 1 at the end.
        vertex(buf, matrix, normal, packedLight, x0 - w, y0, z0, 0, 0, r, g, b, a);
        vertex(buf, matrix, normal, packedLight, x0 + w, y0, z0, 1, 0, r, g, b, a);
        vertex(buf, matrix, normal, packedLight, x1 + w, y1, z1, 1, 1, r, g, b, a);
        vertex(buf, matrix, normal, packedLight, x1 - w, y1, z1, 0, 1, r, g, b, a);
    }

    private void vertex(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal,
                        int packedLight, float x, float y, float z,
                        float u, float v, int r, int g, int b, int a) {
        // Attributes are written in this fixed order, and the last call ends the vertex. Each
        // vertex gets the default overlay, the light passed in, and the normal (0, 1, 0) through
        // the normal matrix, whatever the strip's direction.
        buf.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(packedLight)
            .func_227887_a_(normal, 0f, 1f, 0f)
            .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(CandyLightningEntity entity) {
        return TEXTURE;
    }
}
