/*
 * Draws the pressure effect as two textured, tinted sheets that fade out as the entity's progress
 * advances. The render method rotates the pose by the negated entity yaw and takes one buffer for
 * the shared gravity texture. It then passes both sheets through quad, which emits four vertices
 * that map the whole texture. Every vertex gets the fixed RGB 128, 45, 220 with the alpha of its
 * sheet. The matrix stack call made before the rotation is paired with the one made before the
 * superclass render.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.GravityPressureEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class GravityPressureRenderer extends EntityRenderer<GravityPressureEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/gravity_effect.png");

    public GravityPressureRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(GravityPressureEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);

        matrixStack.func_227860_a_();
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.field_70177_z));
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // Alpha falls from 180 at progress 0 to 90 at 0.5 and never goes below 35. For example,
        // progress 0.9 gives (int)(0.1 * 180) = 18, which is raised to 35. The floor takes over
        // once progress passes about 0.806.
        int alpha = Math.max(35, (int) ((1.0F - progress) * 180.0F));
        // Main sheet: 3.6 wide at ground level and z -0.35, leaning to 2.2 wide at height 2.1 and
        // z 0.35.
        quad(builder, matrix, normal, packedLight, -1.8F, 0.0F, -0.35F, 1.8F, 0.0F, -0.35F, 1.1F, 2.1F, 0.35F, -1.1F, 2.1F, 0.35F, alpha);
        // Lower sheet below and in front of the main one, widening from 2.2 to 3.6 across z -0.8
        // to 0.8, at half the main alpha (17 to 90).
        quad(builder, matrix, normal, packedLight, -1.1F, -0.25F, -0.8F, 1.1F, -0.25F, -0.8F, 1.8F, 0.65F, 0.8F, -1.8F, 0.65F, 0.8F, alpha / 2);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * Corners take UVs (0,0), (1,0), (1,1), (0,1) in order, so the vertices must be passed going
     * around the quad for the texture to map without twisting.
     */
    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int alpha) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int alpha) {
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(128, 45, 220, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(GravityPressureEntity entity) {
        return TEXTURE;
    }
}
