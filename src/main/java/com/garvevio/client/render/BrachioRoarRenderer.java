/*
 * Draws an expanding shockwave made of three stacked flat rings and sixteen upright spikes, all
 * fading as the entity's progress rises. The render method turns progress into an alpha and stops
 * drawing at 0.02 or below. It then derives one radius that sizes every part: the lowest ring uses
 * it whole, the two rings above use 0.72 and 0.45 of it, and the spikes stand on it. ring and
 * shards build quads and triangles that end in vertex, which writes the colour each caller
 * chooses. No rotation is applied, so the wave keeps whatever orientation the stack already has.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.BrachioRoarEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class BrachioRoarRenderer extends EntityRenderer<BrachioRoarEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/white_effect.png");

    public BrachioRoarRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(BrachioRoarEntity entity, float entityYaw, float partialTicks,
                               MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);
        float alpha = 1.0F - progress;
        // An early return here also skips the stack calls and the super call, so a nearly faded
        // wave adds nothing.
        if (alpha <= 0.02F) {
            return;
        }

        matrixStack.func_227860_a_();

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // The radius is taken from progress, with 1.2 and the entity's own radius as bounds; the
        // rings then shrink as they rise to y 0.25, 1.25 and 2.15.
        float radius = MathHelper.func_219799_g(progress, 1.2F, entity.getRadius());
        ring(builder, matrix, normal, packedLight, radius, 0.25F, 1.2F, alpha, 230, 245, 255);
        // The fainter rings scale alpha before ring applies its own 185 cap: at alpha 1 the middle
        // ring gets (int) 101.75 = 101 and the top ring gets (int) 64.75 = 64.
        ring(builder, matrix, normal, packedLight, radius * 0.72F, 1.25F, 1.9F, alpha * 0.55F, 175, 220, 255);
        ring(builder, matrix, normal, packedLight, radius * 0.45F, 2.15F, 1.2F, alpha * 0.35F, 255, 255, 255);
        // The spikes use the full radius, so they stand on the outer edge of the lowest ring.
        shards(builder, matrix, normal, packedLight, radius, alpha);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private void ring(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float radius, float y, float width, float alpha, int red, int green, int blue) {
        // With 64 segments each step is 2π/64, about 5.6 degrees.
        int segments = 64;
        int clampedAlpha = MathHelper.func_76125_a((int) (alpha * 185.0F), 0, 185);
        // The inner edge stays at least 0.1 from the centre. Radius 5 with width 1.2 gives 3.8,
        // but radius 1.2 with width 1.9 gives -0.7, which is raised to 0.1, so the ring becomes a
        // near-full disc.
        float inner = Math.max(0.1F, radius - width);
        for (int i = 0; i < segments; i++) {
            double angle0 = Math.PI * 2.0D * i / segments;
            double angle1 = Math.PI * 2.0D * (i + 1) / segments;
            // Each segment joins two inner points to the matching outer points raised by 0.18, so
            // every ring slopes upward toward its rim.
            quad(builder, matrix, normal, light,
                    (float) Math.cos(angle0) * inner, y, (float) Math.sin(angle0) * inner,
                    (float) Math.cos(angle1) * inner, y, (float) Math.sin(angle1) * inner,
                    (float) Math.cos(angle1) * radius, y + 0.18F, (float) Math.sin(angle1) * radius,
                    (float) Math.cos(angle0) * radius, y + 0.18F, (float) Math.sin(angle0) * radius,
                    red, green, blue, clampedAlpha);
        }
    }

    private void shards(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float radius, float alpha) {
        int count = 16;
        // Spikes are capped lower than rings, at 135 against 185, so they stay fainter at the same
        // alpha.
        int clampedAlpha = MathHelper.func_76125_a((int) (alpha * 135.0F), 0, 135);
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0D * i / count;
            float x = (float) Math.cos(angle);
            float z = (float) Math.sin(angle);
            // Each spike's base runs from 0.55 to 1.0 of the radius at height 0.8, and its tip
            // leans out to 0.8 of the radius at height 3.0. Radius 10 gives a base from 5.5 to 10
            // with the tip at 8.
            triangle(builder, matrix, normal, light,
                    x * radius * 0.55F, 0.8F, z * radius * 0.55F,
                    x * radius * 0.80F, 3.0F, z * radius * 0.80F,
                    x * radius, 0.8F, z * radius,
                    240, 248, 255, clampedAlpha);
        }
    }

    private void triangle(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                          float x1, float y1, float z1, float x2, float y2, float z2,
                          float x3, float y3, float z3, int red, int green, int blue, int alpha) {
        // The first corner takes the top centre of the texture, and the other two take the bottom
        // corners.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.5F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        // The buffer takes four vertices a face, so the last corner is sent twice.
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4,
                      int red, int green, int blue, int alpha) {
        // Texture corners run (0,0), (1,0), (1,1), (0,1), matching the inner-start, inner-end,
        // outer-end, outer-start order that ring passes.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, red, green, blue, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v,
                        int red, int green, int blue, int alpha) {
        // The caller's red, green and blue are written as given. The normal is always (0,1,0)
        // through the normal matrix, whatever the face's slope.
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(red, green, blue, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(BrachioRoarEntity entity) {
        return TEXTURE;
    }
}
