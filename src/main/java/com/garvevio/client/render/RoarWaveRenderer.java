/*
 * Draws a shockwave as three flat rings at different heights plus twelve raised triangles around
 * the entity origin, with no rotation. The render method turns progress into a fade and an outer
 * radius and passes both to ring and spikes. Those build faces through quad and triangle, which
 * feed vertex. Every vertex gets the same grey, so parts differ only in alpha.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.RoarWaveEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class RoarWaveRenderer extends EntityRenderer<RoarWaveEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/white_effect.png");

    public RoarWaveRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(RoarWaveEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);
        float fade = 1.0F - progress;
        // Progress 0.98 or more draws nothing and also skips the super call.
        if (fade <= 0.02F) {
            return;
        }
        matrixStack.func_227860_a_();

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry pose = matrixStack.func_227866_c_();
        Matrix4f matrix = pose.func_227870_a_();
        Matrix3f normal = pose.func_227872_b_();
        float radius = MathHelper.func_219799_g(progress, 0.8F, entity.getMaxRadius());
        // Rings sit at heights 0.08, 0.65 and -0.55, with band widths 1.15, 0.9 and 0.72. Their
        // alpha is 0.9, 0.55 and 0.4 of the fade.
        ring(builder, matrix, normal, packedLight, radius, 0.08F, 1.15F, fade * 0.9F);
        ring(builder, matrix, normal, packedLight, radius * 0.72F, 0.65F, 0.9F, fade * 0.55F);
        ring(builder, matrix, normal, packedLight, radius * 0.48F, -0.55F, 0.72F, fade * 0.4F);
        spikes(builder, matrix, normal, packedLight, radius, fade);
        matrixStack.func_227865_b_();

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private void ring(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float radius, float y, float width, float alpha) {
        int segments = 48;
        // The inner edge is floored at 0.1: radius 1.0 with width 1.15 would give -0.15, and is
        // lifted to 0.1.
        float inner = Math.max(0.1F, radius - width);
        // At full fade the outer ring's 0.9 becomes 189 and the innermost ring's 0.4 becomes 84.
        int alphaInt = MathHelper.func_76125_a((int)(alpha * 210.0F), 0, 210);
        for (int i = 0; i < segments; i++) {
            // The 48 segments of 7.5 degrees each close a full circle in the horizontal plane at
            // height y.
            double a0 = Math.PI * 2.0D * i / segments;
            double a1 = Math.PI * 2.0D * (i + 1) / segments;
            quad(builder, matrix, normal, light,
                    (float)Math.cos(a0) * inner, y, (float)Math.sin(a0) * inner,
                    (float)Math.cos(a1) * inner, y, (float)Math.sin(a1) * inner,
                    (float)Math.cos(a1) * radius, y, (float)Math.sin(a1) * radius,
                    (float)Math.cos(a0) * radius, y, (float)Math.sin(a0) * radius,
                    alphaInt);
        }
    }

    private void spikes(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float radius, float alpha) {
        int count = 12;
        // Spikes take the fade as passed, not a ring's scaled value: fade 0.5 gives 80.
        int a = MathHelper.func_76125_a((int)(alpha * 160.0F), 0, 160);
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0D * i / count;
            // Spokes are 30 degrees apart, and each tip is turned 15 degrees past its spoke.
            double next = angle + Math.PI / count;
            float x = (float)Math.cos(angle) * radius;
            float z = (float)Math.sin(angle) * radius;
            float x2 = (float)Math.cos(next) * (radius * 0.82F);
            float z2 = (float)Math.sin(next) * (radius * 0.82F);
            // Each triangle rises from the centre at y 0.2 to a tip at 0.82 of the radius and y
            // 0.9, then drops to the full radius at y 0.2.
            triangle(builder, matrix, normal, light, 0.0F, 0.2F, 0.0F, x2, 0.9F, z2, x, 0.2F, z, a);
        }
    }

    private void triangle(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                          float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, int a) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.5F, 0.0F, a);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.0F, 1.0F, a);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, a);
        // The buffer takes four vertices a face, so the last corner is sent twice.
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, a);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4, int a) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, a);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, a);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, a);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, a);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v, int alpha) {
        // A fixed 245 grey for every vertex, so the fade shows only through alpha.
        builder.func_227888_a_(matrix, x, y, z).func_225586_a_(245, 245, 245, alpha).func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light).func_227887_a_(normal, 0.0F, 1.0F, 0.0F).func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(RoarWaveEntity entity) {
        return TEXTURE;
    }
}
