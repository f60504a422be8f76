// Stand-in for Minecraft 1.16.5: a projectile that flies by its motion with drag and gravity and hits what it meets.
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityType;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public abstract class ThrowableEntity extends ProjectileEntity {
    protected ThrowableEntity(EntityType<? extends ThrowableEntity> type, World world) {
        super(type, world);
    }

    protected float getGravity() {
        return 0.03F;
    }

    // Hit test along this tick's motion first, then the move; motion loses 1% and gravity each tick.
    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        RayTraceResult hit = ProjectileHelper.getHitResult(this, this::canHitEntity);
        if (hit.func_216346_c() != RayTraceResult.Type.MISS) onHit(hit);
        if (removed) return;
        Vector3d m = func_213322_ci();
        double x = func_226277_ct_() + m.field_72450_a, y = func_226278_cu_() + m.field_72448_b, z = func_226281_cx_() + m.field_72449_c;
        m = m.func_186678_a(0.99);
        func_213293_j(m.field_72450_a, isNoGravity() ? m.field_72448_b : m.field_72448_b - getGravity(), m.field_72449_c);
        func_70107_b(x, y, z);
    }
}
