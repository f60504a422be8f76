// Stand-in for Minecraft 1.16.5: receives vertices; positions and normals arrive transformed by the given matrices.
package com.mojang.blaze3d.vertex;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.math.vector.Vector4f;

public interface IVertexBuilder {
    IVertexBuilder vertex(double x, double y, double z);

    IVertexBuilder normal(float x, float y, float z);

    // color
    IVertexBuilder func_225586_a_(int r, int g, int b, int a);

    // uv
    IVertexBuilder func_225583_a_(float u, float v);

    // overlayCoords
    IVertexBuilder func_227891_b_(int overlay);

    // uv2 (packed light)
    IVertexBuilder func_227886_a_(int light);

    // endVertex
    void func_181675_d();

    // vertex(Matrix4f, x, y, z)
    default IVertexBuilder func_227888_a_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = new Vector4f(x, y, z, 1.0F);
        v.transform(pose);
        return vertex(v.x(), v.y(), v.z());
    }

    // normal(Matrix3f, x, y, z)
    default IVertexBuilder func_227887_a_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = new Vector3f(x, y, z);
        n.transform(normal);
        n.normalize();
        return normal(n.x(), n.y(), n.z());
    }
}
