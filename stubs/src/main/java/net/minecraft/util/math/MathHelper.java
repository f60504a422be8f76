// Stand-in for Minecraft 1.16.5: math helpers (sin/cos from a 65536-entry table as the game does).
package net.minecraft.util.math;

public class MathHelper {
    private static final float[] SIN = new float[65536];

    static {
        for (int i = 0; i < SIN.length; i++) SIN[i] = (float) Math.sin(i * Math.PI * 2.0 / 65536.0);
    }

    public static float func_76126_a(float x) {
        return SIN[(int) (x * 10430.378F) & 65535];
    }

    public static float cos(float x) {
        return SIN[(int) (x * 10430.378F + 16384.0F) & 65535];
    }

    public static int func_76125_a(int v, int min, int max) {
        return v < min ? min : Math.min(v, max);
    }

    public static double func_151237_a(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float func_219799_g(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float func_226164_h_(float x) {
        return x - (float) Math.floor(x);
    }

    /**
     * This gives the exact Math.atan2, while Minecraft uses a table-based approximation, so the
     * low bits of results can differ.
     */
    public static double func_181159_b(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int floor(double v) {
        return (int) Math.floor(v);
    }
}
