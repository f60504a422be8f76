/*
 * Draws FlameSphereEntity as three nested translucent spheres sized by getRadius, each smaller,
 * yellower and more transparent than the one outside it. The render method rotates by
 * field_70177_z plus a partialTicks term and draws the outer shell. It turns 60 degrees and draws
 * the middle shell, then turns 90 degrees about a second axis and draws the inner one. shell walks
 * a latitude-longitude grid, point turns each pair of grid angles into a position, and quad sends
 * the four corners of each cell to vertex.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.FlameSphereEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class FlameSphereRenderer extends EntityRenderer<FlameSphereEntity> {

    private static final ResourceLocation TEXTURE =
        new ResourceLocation("garvevio", "textures/entity/flame_sphere.png");

    public FlameSphereRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(FlameSphereEntity entity, float entityYaw,
                                float partialTicks, MatrixStack matrixStack,
                                IRenderTypeBuffer buffer, int packedLight) {
        matrixStack.func_227860_a_();
        // Adds partialTicks * 2.5 to field_70177_z before the rotation is built, so the angle also
        // moves between ticks.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(
            entity.field_70177_z + partialTicks * 2.5f));

        IVertexBuilder vb = buffer.getBuffer(
            RenderType.func_228644_e_(TEXTURE));
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        Matrix4f matrix = entry.func_227870_a_();
        Matrix3f normal = entry.func_227872_b_();
        float radius = entity.getRadius();

        // Radii are 1, 0.82 and 0.64 of getRadius, with alpha 155, 130 and 115; for example,
        // radius 2 gives shells of 2.0, 1.64 and 1.28. Each layer number sets that shell's
        // longitude offset.
        shell(vb, matrix, normal, packedLight, radius, 0, 255, 86, 0, 155);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(60.0f));
        shell(vb, matrix, normal, packedLight, radius * 0.82f, 1, 255, 190, 40, 130);
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(90.0f));
        shell(vb, matrix, normal, packedLight, radius * 0.64f, 2, 255, 235, 90, 115);

        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack,
            buffer, packedLight);
    }

    private void shell(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                       int packedLight, float radius, int layer, int r, int g,
                       int b, int a) {
        // 10 bands by 28 steps gives 280 quads, or 1120 vertices, per shell and three shells per
        // render.
        int rings = 10;
        int segments = 28;
        for (int ring = 0; ring < rings; ring++) {
            // Latitude runs from -π/2 at the bottom pole to +π/2 at the top; ring 0 spans -0.5π to
            // -0.4π, and ring 9 ends exactly at the top pole.
            double lat1 = -Math.PI / 2.0 + Math.PI * ring / rings;
            double lat2 = -Math.PI / 2.0 + Math.PI * (ring + 1) / rings;
            for (int segment = 0; segment < segments; segment++) {
                // layer * 0.33 shifts the grid by a third of a segment per layer (0, 0.33 or 0.66
                // of a step), so the three shells' grid lines are offset from each other.
                double lon1 = Math.PI * 2.0 * (segment + layer * 0.33) / segments;
                double lon2 = Math.PI * 2.0 * (segment + 1 + layer * 0.33) / segments;
                quad(vb, matrix, normal, packedLight,
                    point(radius, lat1, lon1),
                    point(radius, lat1, lon2),
                    point(radius, lat2, lon2),
                    point(radius, lat2, lon1),
                    r, g, b, a);
            }
        }
    }

    private float[] point(float radius, double lat, double lon) {
        // Spherical to Cartesian with y up. cos(lat) shrinks the horizontal circle, so at the
        // poles every longitude gives (0, ±radius, 0) and the cells that touch a pole become
        // triangles with two equal corners.
        float x = (float) (Math.cos(lat) * Math.cos(lon) * radius);
        float y = (float) (Math.sin(lat) * radius);
        float z = (float) (Math.cos(lat) * Math.sin(lon) * radius);
        return new float[]{x, y, z};
    }

    private void quad(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                      int packedLight, float[] p1, float[] p2, float[] p3,
                      float[] p4, int r, int g, int b, int a) {
        // Texture corners (0,0), (1,0), (1,1), (0,1) follow p1 to p4, and shell passes them in
        // order around each cell, so each cell carries the whole texture.
        vertex(vb, matrix, normal, packedLight, p1[0], p1[1], p1[2], 0, 0, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, p2[0], p2[1], p2[2], 1, 0, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, p3[0], p3[1], p3[2], 1, 1, r, g, b, a);
        vertex(vb, matrix, normal, packedLight, p4[0], p4[1], p4[2], 0, 1, r, g, b, a);
    }

    private void vertex(IVertexBuilder vb, Matrix4f matrix, Matrix3f normal,
                        int packedLight, float x, float y, float z, float u,
                        float v, int r, int g, int b, int a) {
        // Every vertex gets the default overlay, the given light and the fixed normal (0, 1, 0)
        // through the normal matrix, not the sphere's outward direction.
        vb.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(packedLight)
            .func_227887_a_(normal, 0f, 1f, 0f)
            .func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(FlameSphereEntity entity) {
        return TEXTURE;
    }
}
