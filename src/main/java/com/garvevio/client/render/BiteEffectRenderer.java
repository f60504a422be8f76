/*
 * Draws a fading bite effect: two mirrored pairs of triangles and one tapered quad whose spread,
 * length and transparency change as the entity's progress rises. The render method reads progress
 * once and turns it into an alpha, a vertical spread and a forward reach. It returns early without
 * drawing once alpha is 0.02 or lower. Otherwise it rotates the stack, reads the pose and passes
 * those values to jaw and slash, which break the shapes into triangle and quad calls that all end
 * in vertex. All geometry goes into one buffer for the white effect texture.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.BiteEffectEntity;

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

public class BiteEffectRenderer extends EntityRenderer<BiteEffectEntity> {
    /**
     * The same location is used for the buffer and returned by func_110775_a, so the drawn texture
     * and the reported one always match.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/white_effect.png");

    public BiteEffectRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(BiteEffectEntity entity, float entityYaw, float partialTicks,
                               MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);
        // Alpha falls as progress rises: progress 0.25 gives alpha 0.75, and progress 0.98 or more
        // gives alpha 0.02 or less.
        float alpha = 1.0F - progress;

        if (alpha <= 0.02F) {
            // Returning here also skips the stack calls and the super call, so nothing at all is
            // added for a nearly faded effect.
            return;
        }

        matrixStack.func_227860_a_();
        // The rotation uses the negated field_70177_z and comes before the pose is read, so every
        // vertex below is placed in the turned frame.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.field_70177_z));

        // open sets how far the two triangle pairs sit above and below y = 0, and reach sets how
        // far forward their tips go; both are taken from progress with the bounds shown.
        float open = MathHelper.func_219799_g(progress, 0.85F, 0.08F);
        float reach = MathHelper.func_219799_g(progress, 1.2F, 1.85F);

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // The product is truncated, then kept in 0..235, so alpha 0.5 gives (int) 117.5 = 117.
        int clampedAlpha = MathHelper.func_76125_a((int) (alpha * 235.0F), 0, 235);
        jaw(builder, matrix, normal, packedLight, open, reach, 1.0F, clampedAlpha);
        // The second pair sits at -open with direction -1, so it mirrors the first across y = 0
        // and its tip bends down where the first one bends up.
        jaw(builder, matrix, normal, packedLight, -open, reach, -1.0F, clampedAlpha);
        // The slash reaches 85 percent as far as the triangle pairs, so reach 1.2 puts its front
        // edge at z 1.02.
        slash(builder, matrix, normal, packedLight, reach * 0.85F, clampedAlpha);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private void jaw(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                     float yOffset, float reach, float direction, int alpha) {
        float zBack = -0.65F;
        float zFront = reach;
        triangle(builder, matrix, normal, light,
                -0.85F, yOffset, zBack,
                 0.0F, yOffset + direction * 0.34F, zFront,
                -0.18F, yOffset, zFront * 0.78F,
                alpha);
        triangle(builder, matrix, normal, light,
                -0.18F, yOffset, zFront * 0.78F,
                 0.0F, yOffset + direction * 0.34F, zFront,
                 0.85F, yOffset, zBack,
                alpha);
    }

    private void slash(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                       float reach, int alpha) {
        // The quad narrows from ±0.95 at z -0.15 to ±0.15 at the reach. Its alpha is half the
        // given value but never below 60, so 117 gives 60 and 200 gives 100.
        quad(builder, matrix, normal, light,
                -0.95F, -0.05F, -0.15F,
                -0.15F,  0.18F,  reach,
                 0.15F, -0.18F,  reach,
                 0.95F,  0.05F, -0.15F,
                Math.max(60, alpha / 2));
    }

    private void triangle(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                          float x1, float y1, float z1, float x2, float y2, float z2,
                          float x3, float y3, float z3, int alpha) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.5F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 0.0F, alpha);
        // The buffer takes four vertices a face, so the last corner is sent twice.
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 0.0F, alpha);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4, int alpha) {
        // Texture corners run (0,0), (0,1), (1,1), (1,0) in the order the positions arrive, so
        // callers must pass the corners going round the face.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.0F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 1.0F, 0.0F, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v, int alpha) {
        // Only alpha varies, since the colour is fixed white. Every vertex gets the same (0,1,0)
        // normal through the normal matrix, whichever way its face points.
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(255, 255, 255, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(BiteEffectEntity entity) {
        return TEXTURE;
    }
}
