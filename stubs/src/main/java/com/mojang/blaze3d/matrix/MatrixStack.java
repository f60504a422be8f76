// Stand-in for Minecraft 1.16.5: the pose stack; translate, scale and rotate change the top entry in place.
package com.mojang.blaze3d.matrix;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;

public class MatrixStack {
    private final Deque<Entry> stack = new ArrayDeque<>();

    public MatrixStack() {
        stack.add(new Entry(new Matrix4f(), new Matrix3f()));
    }

    // translate
    public void func_227861_a_(double x, double y, double z) {
        stack.getLast().pose.multiply(Matrix4f.createTranslateMatrix((float) x, (float) y, (float) z));
    }

    // scale; normals take the inverse scale and are normalised when a vertex is written
    public void func_227862_a_(float x, float y, float z) {
        Entry e = stack.getLast();
        e.pose.multiply(Matrix4f.createScaleMatrix(x, y, z));
        e.normal.mul(Matrix3f.createScaleMatrix(inverse(x), inverse(y), inverse(z)));
    }

    private static float inverse(float f) {
        return f == 0 ? 0 : 1 / f;
    }

    // mulPose
    public void func_227863_a_(Quaternion q) {
        Entry e = stack.getLast();
        e.pose.multiply(q);
        e.normal.mul(q);
    }

    // pushPose
    public void func_227860_a_() {
        Entry e = stack.getLast();
        stack.addLast(new Entry(new Matrix4f(e.pose), new Matrix3f(e.normal)));
    }

    // popPose
    public void func_227865_b_() {
        if (stack.size() == 1) {
            throw new IllegalStateException("popPose without pushPose");
        }
        stack.removeLast();
    }

    // last
    public Entry func_227866_c_() {
        return stack.getLast();
    }

    // clear: true when only the base entry is left
    public boolean clear() {
        return stack.size() == 1;
    }

    public static final class Entry {
        private final Matrix4f pose;
        private final Matrix3f normal;

        Entry(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        // pose
        public Matrix4f func_227870_a_() {
            return pose;
        }

        // normal
        public Matrix3f func_227872_b_() {
            return normal;
        }
    }
}
