// Stand-in for Minecraft 1.16.5: the parameters of a block ray trace.
package net.minecraft.util.math;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class RayTraceContext {
    private final Vector3d from;
    private final Vector3d to;

    public RayTraceContext(Vector3d from, Vector3d to, BlockMode block, FluidMode fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vector3d getFrom() {
        return from;
    }

    public Vector3d getTo() {
        return to;
    }

    // The flat world has full cubes only, so every mode tests the same solid blocks.
    public enum BlockMode { COLLIDER }

    public enum FluidMode { NONE }
}
