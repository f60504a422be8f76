/*
 * Draws the gravity well as three concentric flat rings stacked at heights 0, 0.55 and 1.0. The
 * two outer rings depend only on the entity radius, and the top ring grows with progress. render
 * sets up the rotated pose and a buffer for the shared gravity texture. ring then splits each
 * annulus into 48 segments and hands each segment to quad and vertex, which map the full texture
 * onto the segment. Every vertex has the fixed RGB 120, 55, 210 and the ring's alpha.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.GravityWellEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class GravityWellRenderer extends EntityRenderer<GravityWellEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/gravity_effect.png");

    public GravityWellRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(GravityWellEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);

        matrixStack.func_227860_a_();
        // Since partialTicks lies in [0, 1), the added turn is 0 to 7.5 degrees on top of the
        // entity yaw, and the offset starts again each tick. Here the yaw is used unnegated,
        // unlike the pressure renderer.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(entity.field_70177_z + partialTicks * 7.5F));
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // Outer ring: full radius, 0.45 wide, alpha 145. Middle ring: 0.68 of the radius, alpha
        // 115.
        float radius = entity.getRadius();
        ring(builder, matrix, normal, packedLight, radius, 0.0F, 0.45F, 145);
        ring(builder, matrix, normal, packedLight, radius * 0.68F, 0.55F, 0.35F, 115);
        // Top ring radius goes from 0.28r at progress 0 to 0.56r at progress 1. For radius 4 at
        // progress 0.5, that is 4 * 0.42 = 1.68.
        ring(builder, matrix, normal, packedLight, radius * (0.28F + progress * 0.28F), 1.0F, 0.24F, 95);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Each segment spans 360/48 = 7.5 degrees. Every segment repeats the whole texture rather than
     * sharing one texture around the ring.
     */
    private void ring(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float radius, float y, float width, int alpha) {
        int segments = 48;
        // For example, radius 3 and width 0.45 give an inner edge of 2.55. When radius minus width
        // falls under 0.1, the inner edge stays at 0.1. If the radius itself is below 0.1, the
        // inner edge then lies outside the outer one.
        float inner = Math.max(0.1F, radius - width);
        for (int i = 0; i < segments; i++) {
            double a1 = Math.PI * 2.0D * i / segments;
            double a2 = Math.PI * 2.0D * (i + 1) / segments;
            float x1 = (float) Math.cos(a1) * inner;
            float z1 = (float) Math.sin(a1) * inner;
            float x2 = (float) Math.cos(a2) * inner;
            float z2 = (float) Math.sin(a2) * inner;
            float x3 = (float) Math.cos(a2) * radius;
            float z3 = (float) Math.sin(a2) * radius;
            float x4 = (float) Math.cos(a1) * radius;
            float z4 = (float) Math.sin(a1) * radius;
            // Vertices run inner at a1, inner at a2, outer at a2, outer at a1, which matches the
            // UV order that quad assigns.
            quad(builder, matrix, normal, light, x1, y, z1, x2, y, z2, x3, y, z3, x4, y, z4, alpha);
        }
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int alpha) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int alpha) {
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(120, 55, 210, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(GravityWellEntity entity) {
        return TEXTURE;
    }
}
