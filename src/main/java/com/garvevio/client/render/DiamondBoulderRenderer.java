/*
 * Draws DiamondBoulderEntity as a tinted cube with one triangle rising above its top face and
 * another hanging below its bottom face, turned by two of the entity's fields. The render method
 * applies two rotations and a uniform 2.35 scale. It then writes six square faces through face and
 * the two triangles through triangle into one diamond_spike buffer. Both helpers send four
 * vertices each to vertex. The closing stack call undoes the transforms before the superclass
 * render runs, so that render gets the stack as it was passed in.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.DiamondBoulderEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class DiamondBoulderRenderer extends EntityRenderer<DiamondBoulderEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/diamond_spike.png");

    public DiamondBoulderRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(DiamondBoulderEntity entity, float entityYaw,
                                float partialTicks, MatrixStack matrixStack,
                                IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();
        // The rotations built from field_70177_z and field_70125_A compose in this order, and
        // swapping them gives a different orientation. The uniform scale after them works the same
        // whichever order it takes.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(
            entity.field_70177_z));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(
            entity.field_70125_A));
        // Every point is scaled by 2.35, so the cube with s = 1 is 4.7 units a side and the
        // triangle tips at ±1.45 reach ±3.4075.
        matrixStack.func_227862_a_(2.35f, 2.35f, 2.35f);

        IVertexBuilder vb = buffer.getBuffer(
            RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();
        // The cube's half-size before scaling: every cube corner is at ±s, and the triangles' base
        // corners sit at y = ±s.
        float s = 1.0f;

        // Each face lists its corners in order around its edge. The faces are z=-s, z=+s, x=-s,
        // x=+s, y=+s and y=-s in turn, each with its own tint and alpha.
        face(vb, matrix, normal, packedLight, -s, -s, -s, s, -s, -s, s, s, -s,
            -s, s, -s, 190, 250, 255, 220);
        face(vb, matrix, normal, packedLight, s, -s, s, -s, -s, s, -s, s, s, s,
            s, s, 90, 205, 245, 190);
        face(vb, matrix, normal, packedLight, -s, -s, s, -s, -s, -s, -s, s, -s,
            -s, s, s, 165, 235, 255, 210);
        face(vb, matrix, normal, packedLight, s, -s, -s, s, -s, s, s, s, s, s,
            s, -s, 115, 220, 255, 195);
        face(vb, matrix, normal, packedLight, -s, s, -s, s, s, -s, s, s, s, -s,
            s, s, 220, 255, 255, 230);
        face(vb, matrix, normal, packedLight, -s, -s, s, s, -s, s, s, -s, -s,
            -s, -s, -s, 70, 180, 230, 185);

        // The top triangle runs from the tip (0, 1.45, 0) to (-0.72, 1, -0.72) and (0.72, 1,
        // -0.72). The bottom one is its mirror through the origin, so both sit over the -z and +z
        // edges respectively.
        triangle(vb, matrix, normal, packedLight, 0.0f, 1.45f, 0.0f, -0.72f, s,
            -0.72f, 0.72f, s, -0.72f, 235, 255, 255, 230);
        triangle(vb, matrix, normal, packedLight, 0.0f, -1.45f, 0.0f, 0.72f, -s,
            0.72f, -0.72f, -s, 0.72f, 70, 190, 235, 185);

        matrixStack.func_227865_b_();
        // Runs after the closing stack call, with the stack back to how it arrived.
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack,
            buffer, packedLight);
    }

    /**
     * Maps the four corners to texture (0,0), (1,0), (1,1), (0,1) in argument order, so the
     * corners must be given around the edge.
     */
    private void face(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                      int packedLight, float x1, float y1, float z1, float x2,
                      float y2, float z2, float x3, float y3, float z3, float x4,
                      float y4, float z4, int r, int g, int b, int a) {
        vertex(vb, matrix, normal, packedLight, x1, y1, z1, 0, 0, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, x2, y2, z2, 1, 0, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, x3, y3, z3, 1, 1, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, x4, y4, z4, 0, 1, r, g, b, a);
    }

    private void triangle(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                          int packedLight, float x1, float y1, float z1,
                          float x2, float y2, float z2, float x3, float y3,
                          float z3, int r, int g, int b, int a) {
        // The first corner takes the middle of the texture's top edge (u 0.5, v 0), and the other
        // two take its bottom corners.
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
        // the normal matrix, whichever face it belongs to.
        vb.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(packedLight)
            .func_227887_a_(normal, 0f, 1f, 0f)
            .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(DiamondBoulderEntity entity) {
        return TEXTURE;
    }
}
