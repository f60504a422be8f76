// Stand-in for Minecraft 1.16.5: a ray trace that hit a block, or missed.
package net.minecraft.util.math;

import net.minecraft.util.math.vector.Vector3d;

public class BlockRayTraceResult extends RayTraceResult {
    private final BlockPos pos;
    private final boolean miss;

    /**
     * The inside flag is dropped, unlike Minecraft, which keeps it along with the face that was
     * hit.
     */
    public BlockRayTraceResult(Vector3d location, BlockPos pos, boolean inside) {
        this(location, pos, inside, false);
    }

    private BlockRayTraceResult(Vector3d location, BlockPos pos, boolean inside, boolean miss) {
        super(location);
        this.pos = pos;
        this.miss = miss;
    }

    public static BlockRayTraceResult miss(Vector3d location, BlockPos pos) {
        return new BlockRayTraceResult(location, pos, false, true);
    }

    public BlockPos func_216350_a() {
        return pos;
    }

    @Override
    public Type func_216346_c() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
