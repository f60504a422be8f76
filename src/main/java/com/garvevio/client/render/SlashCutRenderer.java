/*
 * Draws a slash as two overlapping flat quads, turned by three rotations taken from the entity.
 * The render method scales the entity's length and width by factors driven by progress. It fades
 * alpha as progress rises and draws nothing once the fade falls to 0.02. quad sends four corners
 * through vertex, which colours them white at the given alpha.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.SlashCutEntity;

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

public class SlashCutRenderer extends EntityRenderer<SlashCutEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/white_effect.png");

    public SlashCutRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(SlashCutEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);
        float fade = 1.0F - progress;
        // Progress 0.98 or more draws nothing and also skips the super call.
        if (fade <= 0.02F) {
            return;
        }
        // Length and width each pass progress to func_219799_g, length with 0.65 and 1.08 and
        // width with 1.25 and 0.35.
        float length = entity.getLength() * MathHelper.func_219799_g(progress, 0.65F, 1.08F);
        float width = entity.getCutWidth() * MathHelper.func_219799_g(progress, 1.25F, 0.35F);
        // Fade 1 gives 230 and fade 0.5 gives 115.
        int alpha = MathHelper.func_76125_a((int)(fade * 230.0F), 0, 230);
        matrixStack.func_227860_a_();
        // The rotations are applied in turn: -field_70177_z, then field_70125_A, then getRoll().
        // Reordering them changes the final facing.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.field_70177_z));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(entity.field_70125_A));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(entity.getRoll()));

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry pose = matrixStack.func_227866_c_();
        Matrix4f matrix = pose.func_227870_a_();
        Matrix3f normal = pose.func_227872_b_();
        float hl = length * 0.5F;
        float hw = width * 0.5F;
        // For length 4 and width 1 the corners are (-2, -0.5), (-1.44, 0.5), (2, 0.225) and (1.44,
        // -0.5): a slanted sliver that narrows to the right.
        quad(builder, matrix, normal, packedLight, -hl, -hw, 0.0F, -hl * 0.72F, hw, 0.0F, hl, hw * 0.45F, 0.0F, hl * 0.72F, -hw, 0.0F, alpha);
        // The inner core sits 0.03 in front, at 0.65 of the outer alpha with a cap of 180: alpha
        // 230 gives 149.
        quad(builder, matrix, normal, packedLight, -hl * 0.86F, -hw * 0.35F, 0.03F, -hl * 0.58F, hw * 0.35F, 0.03F, hl * 0.86F, hw * 0.18F, 0.03F, hl * 0.58F, -hw * 0.35F, 0.03F, MathHelper.func_76125_a((int)(alpha * 0.65F), 0, 180));
        matrixStack.func_227865_b_();

        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4, int alpha) {
        // Corners take (0,0), (0,1), (1,1), (1,0) in call order, so u runs along the cut and v
        // across it.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.0F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 1.0F, 0.0F, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v, int alpha) {
        builder.func_227888_a_(matrix, x, y, z).func_225586_a_(255, 255, 255, alpha).func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light).func_227887_a_(normal, 0.0F, 1.0F, 0.0F).func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(SlashCutEntity entity) {
        return TEXTURE;
    }
}
