/*
 * Draws the coffin as translucent, axis-aligned quads in the entity's own space. The render method
 * works out a fade factor and a height, then builds two rings of walls through walls and a lid
 * through quad. Both end in vertex, which writes one vertex with the shared overlay, light and
 * normal.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.SnowCoffinEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

/**
 * An icy box around the caught target: four outer walls, four inner frost walls and a lid, 2.8
 * wide like the entity. It rises from the ground over the first 10 ticks (getProgress) and fades
 * over the last 10 ticks of getLifeTicks.
 */
public class SnowCoffinRenderer extends EntityRenderer<SnowCoffinEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/snow_coffin.png");

    public SnowCoffinRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(SnowCoffinEntity entity, float entityYaw,
                                float partialTicks, MatrixStack stack,
                                IRenderTypeBuffer buffer, int packedLight) {
        // Ticks left before getLifeTicks runs out; with a life of 100 at age 95 and partial tick
        // 0, left is 5, fade is 0.5 and the outer walls get alpha 75.
        float left = entity.getLifeTicks() - (entity.field_70173_aa + partialTicks);
        float fade = Math.max(0.0f, Math.min(1.0f, left / 10.0f));
        // Once fade is at most 0.02, about a fifth of a tick before the end, nothing is drawn.
        if (fade <= 0.02f) {
            return;
        }
        // The full 3.4 height is reached once getProgress hits 1, ten ticks in.
        float height = 3.4f * entity.getProgress(partialTicks);

        stack.func_227860_a_();
        IVertexBuilder buf = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = stack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        walls(buf, matrix, normal, packedLight, 1.4f, height, 215, 240, 255, (int) (150 * fade));
        // Inner walls are narrower and stop at 96% of the height, so they sit inside the outer
        // walls and below the lid.
        walls(buf, matrix, normal, packedLight, 1.25f, height * 0.96f, 235, 250, 255, (int) (110 * fade));
        quad(buf, matrix, normal, packedLight,
            -1.4f, height, -1.4f, 1.4f, height, -1.4f, 1.4f, height, 1.4f, -1.4f, height, 1.4f,
            245, 252, 255, (int) (170 * fade));

        stack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, stack, buffer, packedLight);
    }

    /** Four walls around the origin, from the ground up to the given height. */
    private void walls(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal, int light,
                       float halfWidth, float height, int r, int g, int b, int a) {
        // Corners go round the square in order, and (i + 1) % 4 joins the last corner back to the
        // first to close the fourth wall.
        float[][] corners = {{-halfWidth, -halfWidth}, {halfWidth, -halfWidth}, {halfWidth, halfWidth}, {-halfWidth, halfWidth}};
        for (int i = 0; i < 4; i++) {
            float[] c1 = corners[i];
            float[] c2 = corners[(i + 1) % 4];
            quad(buf, matrix, normal, light,
                c1[0], 0.0f, c1[1], c2[0], 0.0f, c2[1], c2[0], height, c2[1], c1[0], height, c1[1],
                r, g, b, a);
        }
    }

    private void quad(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4,
                      int r, int g, int b, int a) {
        // v is 1 at the first two corners and 0 at the last two; walls pass their ground corners
        // first, so the texture stands upright.
        vertex(buf, matrix, normal, light, x1, y1, z1, 0, 1, r, g, b, a);
        vertex(buf, matrix, normal, light, x2, y2, z2, 1, 1, r, g, b, a);
        vertex(buf, matrix, normal, light, x3, y3, z3, 1, 0, r, g, b, a);
        vertex(buf, matrix, normal, light, x4, y4, z4, 0, 0, r, g, b, a);
    }

    private void vertex(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v, int r, int g, int b, int a) {
        // Every vertex gets an upward normal whatever face it is on, and alpha is clamped to 0 to
        // 255.
        buf.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, MathHelper.func_76125_a(a, 0, 255))
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(light)
            .func_227887_a_(normal, 0f, 1f, 0f)
            .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(SnowCoffinEntity entity) {
        return TEXTURE;
    }
}
