/*
 * Draws a pulsing cage for CandyPrisonEntity: ten upright posts spaced evenly on a circle, and
 * three horizontal bands near the bottom, middle and top. The render method works out one radius
 * from the entity's field_70173_aa plus partialTicks. It uses that same radius for the posts and
 * the rings, so they stay aligned as the radius changes. box and ring turn their shapes into
 * corner lists for quad, which assigns the texture corners and passes each point to vertex.
 * Everything goes into one buffer for the pink_effect texture, between paired stack calls.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.CandyPrisonEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class CandyPrisonRenderer extends EntityRenderer<CandyPrisonEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

    public CandyPrisonRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(CandyPrisonEntity entity, float entityYaw,
                                float partialTicks, MatrixStack stack,
                                IRenderTypeBuffer buffer, int packedLight) {
        stack.func_227860_a_();

        IVertexBuilder buf = buffer.getBuffer(
            RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = stack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // Adding partialTicks to the whole-tick counter gives a time that moves between ticks, so
        // the pulse changes smoothly instead of jumping once per tick.
        float time = entity.field_70173_aa + partialTicks;
        // The func_76126_a result is scaled by 0.04 before it is added to the base radius 1.28;
        // for example, a result of 0.5 gives a pulse of 0.02 and a radius of 1.30.
        float pulse = MathHelper.func_76126_a(time * 0.22f) * 0.04f;
        float radius = 1.28f + pulse;
        int posts = 10;

        // Post i sits at i/10 of a full turn; i = 0 lands at (radius, 0) on x/z and i = 5 at
        // (-radius, 0).
        for (int i = 0; i < posts; i++) {
            double angle = Math.PI * 2.0 * i / posts;
            float x = (float) Math.cos(angle) * radius;
            float z = (float) Math.sin(angle) * radius;
            // box doubles the 1.55 height, so each post rises from 0 to 3.10. That reaches the top
            // band, which spans 3.05 to 3.13.
            box(buf, matrix, normal, packedLight, x, 1.55f, z, 0.09f, 1.55f,
                255, 95, 200, 210);
        }

        // Each band is 0.08 tall and starts at its y (0.12, 1.55 or 3.05). The middle band uses a
        // deeper pink and a lower alpha (160) than the outer two.
        ring(buf, matrix, normal, packedLight, radius, 0.12f, 255, 230, 250, 180);
        ring(buf, matrix, normal, packedLight, radius, 1.55f, 255, 145, 220, 160);
        ring(buf, matrix, normal, packedLight, radius, 3.05f, 255, 230, 250, 210);

        stack.func_227865_b_();
    }

    /**
     * Builds one vertical quad, not a closed box. Its bottom edge runs diagonally from (x-width,
     * z-width) to (x+width, z+width) and it rises from 0 to height*2. With width 0.09 the card is
     * about 0.25 across.
     */
    private void box(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal,
                     int packedLight, float x, float y, float z, float width,
                     float height, int r, int g, int b, int a) {
        quad(buf, matrix, normal, packedLight,
            x - width, 0.0f, z - width,
            x + width, 0.0f, z + width,
            x + width, height * 2.0f, z + width,
            x - width, height * 2.0f, z - width,
            r, g, b, a);
    }

    /**
     * Approximates the circle with 16 straight quads, each joining the points at i/16 and (i+1)/16
     * of a turn and rising 0.08 above y. The last segment ends at angle 2π, back at the first
     * point, so the band closes.
     */
    private void ring(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal,
                      int packedLight, float radius, float y, int r, int g,
                      int b, int a) {
        int segments = 16;
        for (int i = 0; i < segments; i++) {
            double a1 = Math.PI * 2.0 * i / segments;
            double a2 = Math.PI * 2.0 * (i + 1) / segments;
            quad(buf, matrix, normal, packedLight,
                (float) Math.cos(a1) * radius, y, (float) Math.sin(a1) * radius,
                (float) Math.cos(a2) * radius, y, (float) Math.sin(a2) * radius,
                (float) Math.cos(a2) * radius, y + 0.08f,
                (float) Math.sin(a2) * radius,
                (float) Math.cos(a1) * radius, y + 0.08f,
                (float) Math.sin(a1) * radius,
                r, g, b, a);
        }
    }

    /**
     * Texture corners (0,0), (1,0), (1,1), (0,1) follow the argument order, so callers must list
     * points around the edge and not crosswise, or the quad folds over itself.
     */
    private void quad(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal,
                      int packedLight, float x1, float y1, float z1, float x2,
                      float y2, float z2, float x3, float y3, float z3, float x4,
                      float y4, float z4, int r, int g, int b, int a) {
        vertex(buf, matrix, normal, packedLight, x1, y1, z1, 0, 0, r, g, b, a);
        vertex(buf, matrix, normal, packedLight, x2, y2, z2, 1, 0, r, g, b, a);
        vertex(buf, matrix, normal, packedLight, x3, y3, z3, 1, 1, r, g, b, a);
        vertex(buf, matrix, normal, packedLight, x4, y4, z4, 0, 1, r, g, b, a);
    }

    private void vertex(IVertexBuilder buf, Matrix4f matrix, Matrix3f normal,
                        int packedLight, float x, float y, float z, float u,
                        float v, int r, int g, int b, int a) {
        // Every vertex gets the default overlay, the given light and the same upward normal (0, 1,
        // 0) through the normal matrix; the final call ends the vertex.
        buf.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(packedLight)
            .func_227887_a_(normal, 0f, 1f, 0f)
            .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(CandyPrisonEntity entity) {
        return TEXTURE;
    }
}
