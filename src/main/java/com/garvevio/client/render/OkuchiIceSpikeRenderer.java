/*
 * Draws an ice spike as eight flat triangles written straight into the vertex buffer, and draws
 * nothing until the entity reports itself activated. The render method reads the entity's
 * progress, variant and scale and derives the spike's height and base size from them. It then
 * sends four pyramid faces and four smaller shards through triangle, which calls vertex four times
 * per face.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.OkuchiIceSpikeEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class OkuchiIceSpikeRenderer extends EntityRenderer<OkuchiIceSpikeEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/okuchi_ice_spike.png");

    public OkuchiIceSpikeRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(OkuchiIceSpikeEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        // Inactive spikes return before the super call as well, so nothing at all is drawn for
        // them.
        if (!entity.isActivated()) {
            return;
        }

        float progress = entity.getProgress(partialTicks);
        // Sinks the spike while it grows: progress 0 gives -1.8, progress 0.5 gives -0.9 and
        // progress 1 gives 0.
        float verticalOffset = -1.8F * (1.0F - progress);
        // Each variant step adds 0.28: variant 0 gives 3.25 and variant 2 gives 3.81.
        float height = 3.25F + entity.getVariant() * 0.28F;
        float scale = entity.getSpikeScale();
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0D, verticalOffset, 0.0D);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.field_70177_z));
        matrixStack.func_227862_a_(scale, scale, scale);

        // Base half-width grows with height: height 3.25 gives a radius of 0.98 and a shoulder of
        // 0.441.
        float radius = 0.72F + height * 0.08F;
        float shoulder = radius * 0.45F;
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry pose = matrixStack.func_227866_c_();
        Matrix4f matrix = pose.func_227870_a_();
        Matrix3f normal = pose.func_227872_b_();

        // Four faces of a square pyramid, apex at (0, height, 0) over a base square of half-width
        // radius at y 0, each with its own tint.
        triangle(builder, matrix, normal, packedLight, 0.0F, height, 0.0F, -radius, 0.0F, -radius, radius, 0.0F, -radius, 210, 250, 255, 225);
        triangle(builder, matrix, normal, packedLight, 0.0F, height, 0.0F, radius, 0.0F, -radius, radius, 0.0F, radius, 145, 225, 255, 205);
        triangle(builder, matrix, normal, packedLight, 0.0F, height, 0.0F, radius, 0.0F, radius, -radius, 0.0F, radius, 90, 200, 255, 190);
        triangle(builder, matrix, normal, packedLight, 0.0F, height, 0.0F, -radius, 0.0F, radius, -radius, 0.0F, -radius, 185, 240, 255, 210);

        // One shard per side, with a lower apex and a base spanning only ±shoulder, lifted to 0.10
        // to 0.20 of the height. The pyramid face at 0.2 of the height lies 0.8 radius from the
        // axis, so a base at full radius stands out from it.
        triangle(builder, matrix, normal, packedLight, 0.0F, height * 0.88F, 0.0F, -shoulder, height * 0.20F, -radius, shoulder, height * 0.20F, -radius, 245, 255, 255, 235);
        triangle(builder, matrix, normal, packedLight, 0.0F, height * 0.82F, 0.0F, radius, height * 0.15F, -shoulder, radius, height * 0.15F, shoulder, 175, 235, 255, 210);
        triangle(builder, matrix, normal, packedLight, 0.0F, height * 0.76F, 0.0F, shoulder, height * 0.10F, radius, -shoulder, height * 0.10F, radius, 105, 210, 255, 195);
        triangle(builder, matrix, normal, packedLight, 0.0F, height * 0.84F, 0.0F, -radius, height * 0.18F, shoulder, -radius, height * 0.18F, -shoulder, 220, 252, 255, 220);
        matrixStack.func_227865_b_();

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    /**
     * The apex gets texture (0.5, 0) and the base corners get (0, 1) and (1, 1), so each face
     * shows a triangular cut of the texture.
     */
    private void triangle(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                          float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3,
                          int red, int green, int blue, int alpha) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.5F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        // The buffer takes four vertices a face, so the last corner is sent twice.
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v, int red, int green, int blue, int alpha) {
        // Every vertex gets the fixed (0, 1, 0) vector through the pose's normal matrix, whatever
        // the face's tilt.
        builder.func_227888_a_(matrix, x, y, z).func_225586_a_(red, green, blue, alpha).func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light).func_227887_a_(normal, 0.0F, 1.0F, 0.0F).func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(OkuchiIceSpikeEntity entity) {
        return TEXTURE;
    }
}
