/*
 * Draws DiamondSpikeEntity as a crystal spike sized by getSpikeHeight, and draws nothing while
 * isActivated returns false. The render method turns by the negated field_70177_z and flips the
 * spike when isInverted is set. It then builds eight triangles: four rising from a square base to
 * the tip, and four inner shards, one on each side. triangle sends each one to vertex as four
 * vertices. All of this sits between paired stack calls, before the superclass render runs.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.DiamondSpikeEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class DiamondSpikeRenderer extends EntityRenderer<DiamondSpikeEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/diamond_spike.png");

    public DiamondSpikeRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(DiamondSpikeEntity entity, float entityYaw,
                                float partialTicks, MatrixStack matrixStack,
                                IRenderTypeBuffer buffer, int packedLight) {
        // Returning before the opening stack call keeps the opening and closing calls balanced; an
        // inactive spike also skips the superclass render.
        if (!entity.isActivated()) return;

        matrixStack.func_227860_a_();
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(
            -entity.field_70177_z));

        float height = entity.getSpikeHeight();
        // An inverted spike is moved up by its height and turned 180 degrees, which flips y. The
        // tip drawn at local y = height ends at y = 0 and the base ends at y = height, so the
        // spike hangs down over the same span.
        if (entity.isInverted()) {
            matrixStack.func_227861_a_(0, height, 0);
            matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(
                180.0f));
        }

        // The base widens with height; for example, height 2.0 gives baseRadius 0.72 + 0.16 = 0.88
        // and midRadius 0.396. At height 0 every triangle lies flat at y = 0.
        float baseRadius = 0.72f + (height * 0.08f);
        float midRadius = baseRadius * 0.45f;

        IVertexBuilder vb = buffer.getBuffer(
            RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // Outer triangles share the tip (0, height, 0), and each takes one edge of the square base
        // with corners at ±baseRadius. They go round the -z, +x, +z and -x sides in turn.
        triangle(vb, matrix, normal, packedLight, 0, height, 0,
            -baseRadius, 0, -baseRadius, baseRadius, 0, -baseRadius,
            185, 245, 255, 210);
        triangle(vb, matrix, normal, packedLight, 0, height, 0,
            baseRadius, 0, -baseRadius, baseRadius, 0, baseRadius,
            120, 220, 255, 185);
        triangle(vb, matrix, normal, packedLight, 0, height, 0,
            baseRadius, 0, baseRadius, -baseRadius, 0, baseRadius,
            70, 190, 245, 175);
        triangle(vb, matrix, normal, packedLight, 0, height, 0,
            -baseRadius, 0, baseRadius, -baseRadius, 0, -baseRadius,
            165, 240, 255, 195);

        // Inner shards, one per side in the same order. Each tip sits at a set fraction of the
        // height (0.88, 0.82, 0.76, 0.84). Its base spans ±midRadius on that side at 0.20, 0.15,
        // 0.10 or 0.18 of the height.
        triangle(vb, matrix, normal, packedLight, 0, height * 0.88f, 0,
            -midRadius, height * 0.20f, -baseRadius, midRadius,
            height * 0.20f, -baseRadius, 230, 255, 255, 225);
        triangle(vb, matrix, normal, packedLight, 0, height * 0.82f, 0,
            baseRadius, height * 0.15f, -midRadius, baseRadius,
            height * 0.15f, midRadius, 150, 225, 255, 195);
        triangle(vb, matrix, normal, packedLight, 0, height * 0.76f, 0,
            midRadius, height * 0.10f, baseRadius, -midRadius,
            height * 0.10f, baseRadius, 90, 200, 255, 185);
        triangle(vb, matrix, normal, packedLight, 0, height * 0.84f, 0,
            -baseRadius, height * 0.18f, midRadius, -baseRadius,
            height * 0.18f, -midRadius, 200, 250, 255, 210);

        matrixStack.func_227865_b_();
        // Runs only for activated spikes, after the stack has been restored.
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack,
            buffer, packedLight);
    }

    private void triangle(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                          int packedLight, float x1, float y1, float z1,
                          float x2, float y2, float z2, float x3, float y3,
                          float z3, int r, int g, int b, int a) {
        // The tip takes the middle of the texture's top edge (u 0.5, v 0), and the base corners
        // take its bottom corners.
        vertex(vb, matrix, normal, packedLight, x1, y1, z1, 0.5f, 0, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, x2, y2, z2, 0, 1, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, x3, y3, z3, 1, 1, r, g, b, a);
        // The buffer takes four vertices a face, so the last corner is sent twice.
        vertex(vb, matrix, normal, packedLight, x3, y3, z3, 1, 1, r, g, b, a);
    }

    private void vertex(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                        int packedLight, float x, float y, float z, float u,
                        float v, int r, int g, int b, int a) {
        // Each vertex gets the default overlay, the given light and the normal (0, 1, 0) through
        // the normal matrix, whatever the triangle's slope.
        vb.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(packedLight)
            .func_227887_a_(normal, 0f, 1f, 0f)
            .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(DiamondSpikeEntity entity) {
        return TEXTURE;
    }
}
