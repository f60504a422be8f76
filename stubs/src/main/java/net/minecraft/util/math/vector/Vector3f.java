// Stand-in for Minecraft 1.16.5: a float 3-vector; the unit axes give rotations.
package net.minecraft.util.math.vector;

public class Vector3f {
    public static final Vector3f field_229179_b_ = new Vector3f(1, 0, 0); // XP
    public static final Vector3f field_229181_d_ = new Vector3f(0, 1, 0); // YP
    public static final Vector3f field_229183_f_ = new Vector3f(0, 0, 1); // ZP
    private float x, y, z;

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float x() { return x; }
    public float y() { return y; }
    public float z() { return z; }

    // rotationDegrees
    public Quaternion func_229187_a_(float degrees) {
        return new Quaternion(this, degrees, true);
    }

    public Quaternion rotation(float radians) {
        return new Quaternion(this, radians, false);
    }

    public void transform(Matrix3f m) {
        float nx = m.m00 * x + m.m01 * y + m.m02 * z;
        float ny = m.m10 * x + m.m11 * y + m.m12 * z;
        z = m.m20 * x + m.m21 * y + m.m22 * z;
        x = nx;
        y = ny;
    }

    /**
     * This tests the length against 1.0E-5, whereas Minecraft tests the squared length against
     * that bound and scales by an approximate inverse square root, so some short vectors that
     * Minecraft refuses are normalized here.
     */
    public boolean normalize() {
        float len = (float) Math.sqrt(x * x + y * y + z * z);
        if (len < 1.0E-5F) {
            return false;
        }
        x /= len;
        y /= len;
        z /= len;
        return true;
    }

    @Override
    public String toString() {
        return "[" + x + ", " + y + ", " + z + "]";
    }
}
