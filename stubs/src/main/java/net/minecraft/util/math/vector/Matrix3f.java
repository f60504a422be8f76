// Stand-in for Minecraft 1.16.5: a 3x3 normal matrix, changed in place by mul.
package net.minecraft.util.math.vector;

public final class Matrix3f {
    float m00, m01, m02, m10, m11, m12, m20, m21, m22;

    /**
     * Starts as the identity here, unlike the game's no-argument Matrix3f, which leaves all nine
     * entries zero.
     */
    public Matrix3f() {
        setIdentity();
    }

    public Matrix3f(Matrix3f o) {
        set(o.get());
    }

    public Matrix3f(Quaternion q) {
        set(q.rotation());
    }

    public static Matrix3f createScaleMatrix(float x, float y, float z) {
        Matrix3f s = new Matrix3f();
        s.m00 = x;
        s.m11 = y;
        s.m22 = z;
        return s;
    }

    public void setIdentity() {
        set(new float[] {1, 0, 0, 0, 1, 0, 0, 0, 1});
    }

    // this = this * other
    public void mul(Matrix3f other) {
        float[] a = get(), b = other.get(), out = new float[9];
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                out[r * 3 + c] = a[r * 3] * b[c] + a[r * 3 + 1] * b[3 + c] + a[r * 3 + 2] * b[6 + c];
            }
        }
        set(out);
    }

    public void mul(Quaternion q) {
        mul(new Matrix3f(q));
    }

    // row-major copy of the 9 entries
    public float[] get() {
        return new float[] {m00, m01, m02, m10, m11, m12, m20, m21, m22};
    }

    private void set(float[] v) {
        m00 = v[0]; m01 = v[1]; m02 = v[2];
        m10 = v[3]; m11 = v[4]; m12 = v[5];
        m20 = v[6]; m21 = v[7]; m22 = v[8];
    }
}
