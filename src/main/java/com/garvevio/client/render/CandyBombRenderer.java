/*
 * Draws a candy bomb as two crossed flat squares, one lying in the x-y plane and one in the y-z
 * plane, each 0.7 across and centred on the origin. The render method reads the pose and sends
 * both squares through quad to vertex with fixed colours. It applies no rotation and reads no
 * value from the entity, so the shape keeps whatever orientation the stack already has.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.CandyBombEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class CandyBombRenderer extends EntityRenderer<CandyBombEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

    public CandyBombRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(CandyBombEntity entity, float yaw, float partialTicks, MatrixStack stack,
                               IRenderTypeBuffer buffer, int light) {
        stack.func_227860_a_();
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = stack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();
        // size is a half-width, so the corners of each square sit at ±0.35.
        float size = 0.35F;
        // This square lies in z = 0 and is the deeper pink, at alpha 235.
        quad(builder, matrix, normal, light, -size, -size, 0.0F, size, -size, 0.0F, size, size, 0.0F, -size, size, 0.0F, 255, 85, 190, 235);
        // This square lies in x = 0 and is paler, at alpha 210. The two squares cross along the y
        // axis.
        quad(builder, matrix, normal, light, 0.0F, -size, -size, 0.0F, -size, size, 0.0F, size, size, 0.0F, size, -size, 255, 235, 250, 210);
        // Does not call super after drawing.
        stack.func_227865_b_();
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4,
                      int red, int green, int blue, int alpha) {
        // Texture corners run (0,0), (1,0), (1,1), (0,1) in the order the corners are passed, so
        // each square shows the whole texture once.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, red, green, blue, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v,
                        int red, int green, int blue, int alpha) {
        // Both squares get the same (0,1,0) normal through the normal matrix, even though neither
        // square lies flat in y.
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(red, green, blue, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(CandyBombEntity entity) {
        return TEXTURE;
    }
}
