// Stand-in for Minecraft 1.16.5: a rotation quaternion (i, j, k, r).
package net.minecraft.util.math.vector;

public class Quaternion {
    private final float i, j, k, r;

    public Quaternion(Vector3f axis, float angle, boolean degrees) {
        double half = (degrees ? Math.toRadians(angle) : angle) / 2.0;
        float s = (float) Math.sin(half);
        this.i = axis.x() * s;
        this.j = axis.y() * s;
        this.k = axis.z() * s;
        this.r = (float) Math.cos(half);
    }

    // Rows of the 3x3 rotation matrix.
    float[] rotation() {
        float xx = i * i, yy = j * j, zz = k * k, xy = i * j, xz = i * k, yz = j * k, xw = i * r, yw = j * r, zw = k * r;
        return new float[] {
            1 - 2 * (yy + zz), 2 * (xy - zw), 2 * (xz + yw),
            2 * (xy + zw), 1 - 2 * (xx + zz), 2 * (yz - xw),
            2 * (xz - yw), 2 * (yz + xw), 1 - 2 * (xx + yy)};
    }
}
