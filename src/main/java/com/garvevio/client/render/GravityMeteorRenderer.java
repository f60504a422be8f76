package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.GravityMeteorEntity;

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

/**
 * A tumbling rock filling the meteor's 4x4 box: a rock cube, a second cube turned 45 degrees as
 * crust, and a faint purple gravity shell. The entity has no getters, so only its spin angles
 * (+10 yaw and +16 pitch per tick) are read.
 */
public class GravityMeteorRenderer extends EntityRenderer<GravityMeteorEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/gravity_meteor.png");

    public GravityMeteorRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(GravityMeteorEntity entity, float entityYaw,
                                float partialTicks, MatrixStack matrixStack,
                                IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();
        // The box is 4 tall with the position at its bottom, so the rock turns about y + 2.
        matrixStack.func_227861_a_(0.0D, 2.0D, 0.0D);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(
            MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z)));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(
            MathHelper.func_219799_g(partialTicks, entity.field_70127_C, entity.field_70125_A)));
        // The ±1 rock cube becomes 3 across; the turned crust's corners reach about 2.1 from the
        // centre, near the edge of the 4-wide box.
        matrixStack.func_227862_a_(1.5f, 1.5f, 1.5f);

        IVertexBuilder vb = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        box(vb, entry.func_227870_a_(), entry.func_227872_b_(), packedLight, 1.0f, 88, 74, 112, 255);

        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(45.0f));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(45.0f));
        // The turned crust pokes its corners out of the faces of the first cube.
        box(vb, entry.func_227870_a_(), entry.func_227872_b_(), packedLight, 0.82f, 118, 98, 150, 255);
        // A mostly see-through purple shell, turned with the crust, wraps the rock.
        box(vb, entry.func_227870_a_(), entry.func_227872_b_(), packedLight, 1.05f, 150, 70, 235, 80);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack,
            buffer, packedLight);
    }

    /** Six quads of a cube of half-size s, each with its outward normal. */
    private void box(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal, int light,
                     float s, int r, int g, int b, int a) {
        float[][] faces = {
            {-s, -s, -s, -s, s, -s, s, s, -s, s, -s, -s, 0, 0, -1},
            {s, -s, s, s, s, s, -s, s, s, -s, -s, s, 0, 0, 1},
            {-s, -s, s, -s, s, s, -s, s, -s, -s, -s, -s, -1, 0, 0},
            {s, -s, -s, s, s, -s, s, s, s, s, -s, s, 1, 0, 0},
            {-s, s, -s, -s, s, s, s, s, s, s, s, -s, 0, 1, 0},
            {-s, -s, s, -s, -s, -s, s, -s, -s, s, -s, s, 0, -1, 0}};
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (float[] f : faces) {
            // Lower faces are drawn a little darker than the top one.
            int shade = f[13] > 0 ? 0 : f[13] < 0 ? 30 : 14;
            for (int i = 0; i < 4; i++) {
                vb.func_227888_a_(matrix, f[i * 3], f[i * 3 + 1], f[i * 3 + 2])
                    .func_225586_a_(MathHelper.func_76125_a(r - shade, 0, 255),
                        MathHelper.func_76125_a(g - shade, 0, 255), MathHelper.func_76125_a(b - shade, 0, 255), a)
                    .func_225583_a_(uv[i][0], uv[i][1])
                    .func_227891_b_(OverlayTexture.field_229196_a_)
                    .func_227886_a_(light)
                    .func_227887_a_(normal, f[12], f[13], f[14])
                    .func_181675_d();
            }
        }
    }

    @Override
    public ResourceLocation func_110775_a(GravityMeteorEntity entity) {
        return TEXTURE;
    }
}
