/*
 * Draws a bow-shaped effect from hand-built quads, turned by the entity's field_70177_z. The
 * render method derives a fade and a pulse from progress. It then emits three concentric arc
 * bands, a curved string and three straight bars, all tied to one alpha. arc, curveString and the
 * direct calls all go through quad, which emits four textured corners through vertex.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.PeroBowEntity;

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

public class PeroBowRenderer extends EntityRenderer<PeroBowEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

    public PeroBowRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(PeroBowEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        float progress = entity.getProgress(partialTicks);
        // Full strength up to progress 0.72, then a straight drop over the last 0.28: progress
        // 0.86 gives 0.5 and progress 1 gives 0.
        float fade = progress < 0.72F ? 1.0F : 1.0F - ((progress - 0.72F) / 0.28F);
        // The angle passed in grows with progress until progress * 2.2 reaches 1, near 0.4545, and
        // stays capped at π from there.
        float pulse = MathHelper.func_76126_a(Math.min(1.0F, progress * 2.2F) * (float) Math.PI) * 0.22F;

        matrixStack.func_227860_a_();
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-entity.field_70177_z));
        // Only the first two axes take the pulse, so the shape swells in its own plane while its
        // depth keeps factor 1.
        matrixStack.func_227862_a_(1.0F + pulse * 0.12F, 1.0F + pulse * 0.12F, 1.0F);

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry pose = matrixStack.func_227866_c_();
        Matrix4f matrix = pose.func_227870_a_();
        Matrix3f normal = pose.func_227872_b_();
        // Fade 1 gives 230 and fade 0.5 gives 115, before the 0 and 230 bounds.
        int alpha = MathHelper.func_76125_a((int) (fade * 230.0F), 0, 230);

        // Bands span 2.53–2.95, 2.20–2.42 and 1.84–1.92. The Math.max floors keep the inner two at
        // 90 and 70 or more even at alpha 0; at alpha 230 they get 195 and 150.
        arc(builder, matrix, normal, packedLight, 2.95F, 0.42F, 255, 62, 190, alpha);
        arc(builder, matrix, normal, packedLight, 2.42F, 0.22F, 255, 210, 244, Math.max(90, alpha - 35));
        arc(builder, matrix, normal, packedLight, 1.92F, 0.08F, 255, 255, 255, Math.max(70, alpha - 80));

        curveString(builder, matrix, normal, packedLight, alpha);
        // The pieces sit at depths 0.02, 0.04 and 0.05, so each later piece lies in front of the
        // earlier ones.
        quad(builder, matrix, normal, packedLight, -0.08F, 2.72F, 0.02F, 0.08F, 2.72F, 0.02F, 0.08F, -2.72F, 0.02F, -0.08F, -2.72F, 0.02F, 255, 235, 252, alpha);
        quad(builder, matrix, normal, packedLight, -0.24F, 0.18F, 0.04F, 0.24F, 0.18F, 0.04F, 0.24F, -0.18F, 0.04F, -0.24F, -0.18F, 0.04F, 255, 92, 196, alpha);
        quad(builder, matrix, normal, packedLight, -0.52F, 0.06F, 0.05F, 0.52F, 0.06F, 0.05F, 0.52F, -0.06F, 0.05F, -0.52F, -0.06F, 0.05F, 255, 205, 240, Math.max(80, alpha - 40));

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private void arc(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float radius, float width, int red, int green, int blue, int alpha) {
        // Sweeps 1.44π, from -0.72π to 0.72π, in 34 steps of about 0.133 rad. This leaves a 0.56π
        // gap facing negative x; at radius 2.95 the ends land near (-1.88, ±2.27).
        int segments = 34;
        for (int i = 0; i < segments; i++) {
            double a0 = -Math.PI * 0.72D + (Math.PI * 1.44D * i / segments);
            double a1 = -Math.PI * 0.72D + (Math.PI * 1.44D * (i + 1) / segments);
            float inner = radius - width;
            // Corners go inner a0, inner a1, outer a1, outer a0, so every segment winds the same
            // way.
            quad(builder, matrix, normal, light,
                    (float) Math.cos(a0) * inner, (float) Math.sin(a0) * inner, 0.0F,
                    (float) Math.cos(a1) * inner, (float) Math.sin(a1) * inner, 0.0F,
                    (float) Math.cos(a1) * radius, (float) Math.sin(a1) * radius, 0.0F,
                    (float) Math.cos(a0) * radius, (float) Math.sin(a0) * radius, 0.0F,
                    red, green, blue, alpha);
        }
    }

    private void curveString(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, int alpha) {
        int segments = 18;
        for (int i = 0; i < segments; i++) {
            // Spans y -2.45 to 2.45 in 18 steps of about 0.272. x starts at -0.28, reaches 0.06 at
            // i = 9 and comes back to -0.28, in 0.05-wide strips at depth 0.06.
            float y0 = -2.45F + (4.90F * i / segments);
            float y1 = -2.45F + (4.90F * (i + 1) / segments);
            float x0 = -0.28F + (float) Math.sin((float) i / segments * Math.PI) * 0.34F;
            float x1 = -0.28F + (float) Math.sin((float) (i + 1) / segments * Math.PI) * 0.34F;
            quad(builder, matrix, normal, light,
                    x0 - 0.025F, y0, 0.06F,
                    x0 + 0.025F, y0, 0.06F,
                    x1 + 0.025F, y1, 0.06F,
                    x1 - 0.025F, y1, 0.06F,
                    255, 245, 252, alpha);
        }
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1,
                      float x2, float y2, float z2,
                      float x3, float y3, float z3,
                      float x4, float y4, float z4,
                      int red, int green, int blue, int alpha) {
        // Corners take (0,0), (1,0), (1,1), (0,1) in call order, so the whole texture is stretched
        // over each quad whatever its size.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, red, green, blue, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v, int red, int green, int blue, int alpha) {
        builder.func_227888_a_(matrix, x, y, z).func_225586_a_(red, green, blue, alpha).func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light).func_227887_a_(normal, 0.0F, 1.0F, 0.0F).func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(PeroBowEntity entity) {
        return TEXTURE;
    }
}
