// Stand-in for Minecraft 1.16.5: finds the entity a moving segment hits first.
package net.minecraft.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public final class ProjectileHelper {
    // Nearest entity in the box (shooter excluded, filter passed) whose box, grown by 0.3, the segment enters; else null.
    public static EntityRayTraceResult func_221269_a(World world, Entity shooter, Vector3d start, Vector3d end, AxisAlignedBB box, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity hit = null;
        for (Entity e : world.getEntities(shooter, box, filter)) {
            Optional<Vector3d> at = e.func_174813_aQ().func_186662_g(0.3).clip(start, end);
            if (at.isPresent() && start.func_72436_e(at.get()) < best) {
                best = start.func_72436_e(at.get());
                hit = e;
            }
        }
        return hit == null ? null : new EntityRayTraceResult(hit);
    }

    // What the entity meets along its motion this tick: the nearest entity before the first block, else the block, else a miss.
    public static RayTraceResult getHitResult(Entity entity, Predicate<Entity> filter) {
        Vector3d motion = entity.func_213322_ci(), start = entity.func_213303_ch(), end = start.func_178787_e(motion);
        RayTraceResult result = entity.field_70170_p.func_217299_a(new RayTraceContext(start, end, RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, entity));
        if (result.func_216346_c() != RayTraceResult.Type.MISS) end = result.func_216347_e();
        EntityRayTraceResult hit = func_221269_a(entity.field_70170_p, entity, start, end, entity.func_174813_aQ().func_216361_a(motion).func_186662_g(1.0), filter);
        return hit != null ? hit : result;
    }
}
