// Stand-in for Minecraft 1.16.5: a vertex buffer that keeps every finished vertex.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public class BufferBuilder implements IVertexBuilder {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current = new Vertex();

    @Override
    public IVertexBuilder vertex(double x, double y, double z) {
        current.x = (float) x;
        current.y = (float) y;
        current.z = (float) z;
        return this;
    }

    @Override
    public IVertexBuilder normal(float x, float y, float z) {
        current.nx = x;
        current.ny = y;
        current.nz = z;
        return this;
    }

    @Override
    public IVertexBuilder func_225586_a_(int r, int g, int b, int a) {
        current.color = new int[] {r, g, b, a};
        return this;
    }

    @Override
    public IVertexBuilder func_225583_a_(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public IVertexBuilder func_227891_b_(int overlay) {
        current.overlay = overlay;
        return this;
    }

    @Override
    public IVertexBuilder func_227886_a_(int light) {
        current.light = light;
        return this;
    }

    @Override
    public void func_181675_d() {
        vertices.add(current);
        current = new Vertex();
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    public static final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int[] color = {255, 255, 255, 255};
        public int overlay, light;
    }
}
