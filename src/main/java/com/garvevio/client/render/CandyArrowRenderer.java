/*
 * Draws a pink arrow from flat faces: an outer shaft open at both ends, a thinner and longer core,
 * a four-sided tip, and four fin triangles near the tail. The render method turns the stack by the
 * entity's field_70177_z and field_70125_A values and then reads the pose. It then calls box, cone
 * and fletching in turn, and each breaks its shape into quad or triangle calls that end in vertex.
 * Every part has a fixed size and colour, and the method has no branch or fade, so the arrow looks
 * the same each frame apart from its rotation. Everything goes into one buffer for the pink effect
 * texture.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.CandyArrowEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class CandyArrowRenderer extends EntityRenderer<CandyArrowEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

    public CandyArrowRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(CandyArrowEntity entity, float entityYaw, float partialTicks,
                               MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();
        // Both rotations come before the pose is read, so the z axis of every shape below follows
        // the two entity values.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(entity.field_70177_z));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(entity.field_70125_A));

        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();

        // The outer shaft is 0.38 across in x and y and runs from z -0.875 to 0.875.
        box(builder, matrix, normal, packedLight, 0.19F, 0.19F, 1.75F, 255, 76, 205, 238);
        // The core is 0.16 across and 2.15 long, so it pokes 0.2 past each end of the outer shaft,
        // out to z ±1.075.
        box(builder, matrix, normal, packedLight, 0.08F, 0.08F, 2.15F, 255, 230, 250, 210);
        // The tip's base square lies at z 1.48 and its apex at 2.10.
        cone(builder, matrix, normal, packedLight, 0.46F, 0.62F, 1.48F, 255, 228, 248, 245);
        // The fins span z -1.63 to -1.03, which overlaps the back end of the core at -1.075.
        fletching(builder, matrix, normal, packedLight, -1.28F);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private void box(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                     float halfX, float halfY, float length, int red, int green, int blue, int alpha) {
        // z0 and z1 centre the length on the origin: length 2.15 gives -1.075 and 1.075.
        float z0 = -length * 0.5F;
        float z1 = length * 0.5F;
        // Only the four long sides are drawn, bottom, top, -x and +x, so both ends of the box stay
        // open.
        quad(builder, matrix, normal, light, -halfX, -halfY, z0, halfX, -halfY, z0, halfX, -halfY, z1, -halfX, -halfY, z1, red, green, blue, alpha);
        quad(builder, matrix, normal, light, -halfX, halfY, z1, halfX, halfY, z1, halfX, halfY, z0, -halfX, halfY, z0, red, green, blue, alpha);
        quad(builder, matrix, normal, light, -halfX, -halfY, z1, -halfX, halfY, z1, -halfX, halfY, z0, -halfX, -halfY, z0, red, green, blue, alpha);
        quad(builder, matrix, normal, light, halfX, -halfY, z0, halfX, halfY, z0, halfX, halfY, z1, halfX, -halfY, z1, red, green, blue, alpha);
    }

    /**
     * Four triangles run from the apex on the z axis to the edges of a square base. With half-width
     * 0.46 the base corners sit at x and y of ±0.46.
     */
    private void cone(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float halfWidth, float height, float z, int red, int green, int blue, int alpha) {
        // Each triangle starts at the apex (0, 0, z + height) and takes one edge of the base,
        // going once around the square. No base face is drawn, so the tip is open at the back.
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z + height, -halfWidth, -halfWidth, z, halfWidth, -halfWidth, z, red, green, blue, alpha);
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z + height, halfWidth, -halfWidth, z, halfWidth, halfWidth, z, red, green, blue, alpha);
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z + height, halfWidth, halfWidth, z, -halfWidth, halfWidth, z, red, green, blue, alpha);
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z + height, -halfWidth, halfWidth, z, -halfWidth, -halfWidth, z, red, green, blue, alpha);
    }

    private void fletching(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float z) {
        // Each fin joins the axis point (0, 0, z) to an outer corner 0.35 further back at x ±0.5
        // and y ±0.42, and to a point 0.25 further forward at y ±0.12. The four sign pairs put one
        // fin in each quadrant, forming an X when seen from behind.
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z, -0.50F, 0.42F, z - 0.35F, 0.0F, 0.12F, z + 0.25F, 255, 180, 235, 205);
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z, 0.50F, 0.42F, z - 0.35F, 0.0F, 0.12F, z + 0.25F, 255, 180, 235, 205);
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z, -0.50F, -0.42F, z - 0.35F, 0.0F, -0.12F, z + 0.25F, 255, 180, 235, 205);
        triangle(builder, matrix, normal, light, 0.0F, 0.0F, z, 0.50F, -0.42F, z - 0.35F, 0.0F, -0.12F, z + 0.25F, 255, 180, 235, 205);
    }

    private void triangle(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                          float x1, float y1, float z1, float x2, float y2, float z2,
                          float x3, float y3, float z3, int red, int green, int blue, int alpha) {
        // The first corner takes the top centre of the texture and the other two take the bottom
        // corners, so the cone's apex gets the top centre.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.5F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 0.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        // The buffer takes four vertices a face, so the last corner is sent twice.
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
    }

    private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                      float x1, float y1, float z1, float x2, float y2, float z2,
                      float x3, float y3, float z3, float x4, float y4, float z4,
                      int red, int green, int blue, int alpha) {
        // Texture corners run (0,0), (1,0), (1,1), (0,1) in the order the corners are passed.
        vertex(builder, matrix, normal, light, x1, y1, z1, 0.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x2, y2, z2, 1.0F, 0.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x3, y3, z3, 1.0F, 1.0F, red, green, blue, alpha);
        vertex(builder, matrix, normal, light, x4, y4, z4, 0.0F, 1.0F, red, green, blue, alpha);
    }

    private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light,
                        float x, float y, float z, float u, float v,
                        int red, int green, int blue, int alpha) {
        // The caller's colour is written as given. Every face gets the same (0,1,0) normal through
        // the normal matrix, whatever way it points.
        builder.func_227888_a_(matrix, x, y, z)
                .func_225586_a_(red, green, blue, alpha)
                .func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(light)
                .func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
                .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(CandyArrowEntity entity) {
        return TEXTURE;
    }
}
