/*
 * Draws a rock that rises out of the ground once the entity is activated. The rock is made of
 * tapered blocks chosen and sized by the entity's variant and scale. render builds the pose in the
 * order translate, rotate, scale, and then calls rockBlock once for the main block and once for a
 * variant-dependent extra. rockBlock gives each face its own color offset, and vertex clamps the
 * resulting channels to 0 to 255 at full opacity.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.MammothRockEntity;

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

public class MammothRockRenderer extends EntityRenderer<MammothRockEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/mammoth_rock.png");

    public MammothRockRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(MammothRockEntity entity, float entityYaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int packedLight) {
        // An inactive rock returns early, so nothing is drawn and the superclass render is skipped
        // too.
        if (!entity.isActivated()) {
            return;
        }

        float progress = entity.getProgress(partialTicks);
        // Progress 0 places the rock 1.35 below its position and progress 1 places it level with
        // its position. For example, 0.5 gives -0.675.
        float rise = MathHelper.func_219799_g(progress, -1.35F, 0.0F);
        float scale = entity.getRockScale();
        int variant = entity.getVariant();

        stack.func_227860_a_();
        stack.func_227861_a_(0.0D, rise, 0.0D);
        // Each variant adds 37 degrees, so rocks with the same yaw but different variants face
        // apart. Variant 2 adds 74.
        stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(entity.field_70177_z + variant * 37.0F));
        // Scaling comes after the translation, so the rise distance is in world units and does not
        // grow with the rock scale.
        stack.func_227862_a_(scale, scale, scale);

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228640_c_(TEXTURE));
        MatrixStack.Entry entry = stack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // Main block height grows 0.18 per variant. Variant 0 is 1.45 tall and variant 2 is 1.81.
        rockBlock(builder, matrix, normal, packedLight, -0.8F, 0.0F, -0.7F, 0.85F, 1.45F + variant * 0.18F, 0.75F, 110, 132, 142);
        // Even variants add a spire from 1.05 to 2.15 on top. Odd variants add a low block on the
        // -x side. A negative odd variant gives -1 here, so it also takes the second branch.
        if ((variant % 2) == 0) {
            rockBlock(builder, matrix, normal, packedLight, -0.35F, 1.05F, -0.45F, 0.45F, 2.15F, 0.42F, 145, 172, 186);
        } else {
            rockBlock(builder, matrix, normal, packedLight, -1.05F, 0.15F, -0.2F, -0.35F, 1.15F, 0.55F, 94, 112, 120);
        }

        stack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, stack, buffer, packedLight);
    }

    /**
     * Draws five faces with no bottom. The top corners are pulled toward the entity's local
     * origin, not toward the block's own center: x is scaled by 0.92 and z by 0.88 on the z1 side,
     * and by 0.86 and 0.90 on the z0 side. For the side block, x -1.05 becomes -0.966 at the top.
     * The front face keeps the base color, the back is darkened by 28/24/20, the -x side lightened
     * by 8/6/4, the +x side darkened by 12/9/6, and the top lightened by 34/30/24.
     */
    private void rockBlock(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int b) {
        quad(builder, matrix, normal, light, x0, y0, z1, x1, y0, z1, x1 * 0.92F, y1, z1 * 0.88F, x0 * 0.92F, y1, z1 * 0.88F, r, g, b);
        quad(builder, matrix, normal, light, x1, y0, z0, x0, y0, z0, x0 * 0.86F, y1, z0 * 0.90F, x1 * 0.86F, y1, z0 * 0.90F, r - 28, g - 24, b - 20);
        quad(builder, matrix, normal, light, x0, y0, z0, x0, y0, z1, x0 * 0.92F, y1, z1 * 0.88F, x0 * 0.86F, y1, z0 * 0.90F, r + 8, g + 6, b + 4);
        quad(builder, matrix, normal, light, x1, y0, z1, x1, y0, z0, x1 * 0.86F, y1, z0 * 0.90F, x1 * 0.92F, y1, z1 * 0.88F, r - 12, g - 9, b - 6);
        quad(builder, matrix, normal, light, x0 * 0.92F, y1, z1 * 0.88F, x1 * 0.92F, y1, z1 * 0.88F, x1 * 0.86F, y1, z0 * 0.90F, x0 * 0.86F, y1, z0 * 0.90F, r + 34, g + 30, b + 24);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int r, int g, int b) {
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, r, g, b);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, r, g, b);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, r, g, b);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, r, g, b);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int r, int g, int b) {
        // Clamping absorbs the face offsets. For example, a base red of 240 lit by +34 would give
        // 274, which is stored as 255.
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(MathHelper.func_76125_a(r, 0, 255), MathHelper.func_76125_a(g, 0, 255), MathHelper.func_76125_a(b, 0, 255), 255)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(MammothRockEntity entity) {
        return TEXTURE;
    }
}
