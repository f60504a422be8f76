/*
 * Draws the hammer as three tinted boxes laid along the local z axis: a thin handle, a wide head
 * and a cap on the head's far face. render turns the pose by the negated yaw and then by a swing
 * angle that depends on the entity's age. It builds the boxes through box, quad and vertex, each
 * of which carries its own RGBA down the chain. The superclass render is not called after the
 * stack calls close.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.LollipopHammerEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class LollipopHammerRenderer extends EntityRenderer<LollipopHammerEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

    public LollipopHammerRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(LollipopHammerEntity entity, float yaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int light) {
        stack.func_227860_a_();
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.field_70177_z));
        // Age plus partialTicks over 8, capped at 1, picks an angle between -65 and 28 degrees.
        // The swing therefore takes 8 ticks and then holds. For example, age 4 gives 0.5, which is
        // -65 + 0.5 * 93 = -18.5 degrees.
        float swing = MathHelper.func_219799_g(Math.min(1.0F, (entity.field_70173_aa + partialTicks) / 8.0F), -65.0F, 28.0F);
        stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(swing));

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = stack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // Handle: 0.32 square, from z -2.8 to 1.6. It runs 0.6 into the head, which starts at z
        // 1.0.
        box(builder, matrix, normal, light, -0.16F, -0.16F, -2.8F, 0.16F, 0.16F, 1.6F, 245, 180, 105, 235);
        // Head: 2.7 square and 1.4 deep. Cap: 1.8 square, starting 0.02 past the head's far face
        // at z 2.4.
        box(builder, matrix, normal, light, -1.35F, -1.35F, 1.0F, 1.35F, 1.35F, 2.4F, 255, 88, 190, 235);
        box(builder, matrix, normal, light, -0.9F, -0.9F, 2.42F, 0.9F, 0.9F, 2.8F, 255, 238, 250, 220);

        stack.func_227865_b_();
    }

    /**
     * Emits faces in the order +z, -z, -x, +x, +y, -y. Corners are listed so each face's UVs run
     * around it in sequence. The faces share one flat color and the fixed up normal, so there is
     * no per-face shading.
     */
    private void box(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int b, int a) {
        quad(builder, matrix, normal, light, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, r, g, b, a);
        quad(builder, matrix, normal, light, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, r, g, b, a);
        quad(builder, matrix, normal, light, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, r, g, b, a);
        quad(builder, matrix, normal, light, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, r, g, b, a);
        quad(builder, matrix, normal, light, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, r, g, b, a);
        quad(builder, matrix, normal, light, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, r, g, b, a);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int r, int g, int b, int a) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, r, g, b, a);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, r, g, b, a);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, r, g, b, a);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, r, g, b, a);
    }

    /**
     * Unlike the other renderers, the color is passed in per box and is not clamped. Callers must
     * keep each channel within 0 to 255.
     */
    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int r, int g, int b, int a) {
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(r, g, b, a)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(LollipopHammerEntity entity) {
        return TEXTURE;
    }

}
