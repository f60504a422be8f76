// Stand-in for Minecraft 1.16.5: a 4x4 transform matrix, changed in place by multiply.
package net.minecraft.util.math.vector;

public final class Matrix4f {
    float m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33;

    /**
     * Starts as the identity here, unlike the game's no-argument Matrix4f, which leaves all
     * sixteen entries zero.
     */
    public Matrix4f() {
        setIdentity();
    }

    public Matrix4f(Matrix4f o) {
        set(o.get());
    }

    public Matrix4f(Quaternion q) {
        setIdentity();
        float[] r = q.rotation();
        set(new float[] {r[0], r[1], r[2], 0, r[3], r[4], r[5], 0, r[6], r[7], r[8], 0, 0, 0, 0, 1});
    }

    public static Matrix4f createScaleMatrix(float x, float y, float z) {
        Matrix4f s = new Matrix4f();
        s.m00 = x;
        s.m11 = y;
        s.m22 = z;
        return s;
    }

    public static Matrix4f createTranslateMatrix(float x, float y, float z) {
        Matrix4f t = new Matrix4f();
        t.m03 = x;
        t.m13 = y;
        t.m23 = z;
        return t;
    }

    public void setIdentity() {
        set(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    // this = this * other
    public void multiply(Matrix4f other) {
        float[] a = get(), b = other.get(), out = new float[16];
        for (int r = 0; r < 4; r++) {
            for (int c = 0; c < 4; c++) {
                for (int k = 0; k < 4; k++) {
                    out[r * 4 + c] += a[r * 4 + k] * b[k * 4 + c];
                }
            }
        }
        set(out);
    }

    public void multiply(Quaternion q) {
        multiply(new Matrix4f(q));
    }

    // row-major copy of the 16 entries
    public float[] get() {
        return new float[] {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
    }

    private void set(float[] v) {
        m00 = v[0]; m01 = v[1]; m02 = v[2]; m03 = v[3];
        m10 = v[4]; m11 = v[5]; m12 = v[6]; m13 = v[7];
        m20 = v[8]; m21 = v[9]; m22 = v[10]; m23 = v[11];
        m30 = v[12]; m31 = v[13]; m32 = v[14]; m33 = v[15];
    }
}
