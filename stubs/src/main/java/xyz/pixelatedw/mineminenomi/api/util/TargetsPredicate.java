// Stand-in for the Mine Mine no Mi mod: which entities an ability may hit.
package xyz.pixelatedw.mineminenomi.api.util;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

public class TargetsPredicate {
    private boolean enemyFaction;
    private float viewAngle = -1;

    // Allies share a faction; an entity without one is everyone's enemy.
    public TargetsPredicate testEnemyFaction() {
        this.enemyFaction = true;
        return this;
    }

    // The target must lie within this view angle (full width, in degrees) around the user's look.
    public TargetsPredicate testAdvancedInView(float degrees) {
        this.viewAngle = degrees;
        return this;
    }

    public boolean test(LivingEntity user, LivingEntity target) {
        if (target == null || target == user || !target.func_70089_S()) {
            return false;
        }
        if (enemyFaction) {
            ResourceLocation faction = EntityStatsCapability.get(user).getFaction();
            if (faction != null && faction.equals(EntityStatsCapability.get(target).getFaction())) {
                return false;
            }
        }
        return viewAngle < 0 || isInView(user, target);
    }

    // Aims at the target's point at the user's eye height, clamped to the target's height, so close mobs stay in view.
    private boolean isInView(LivingEntity user, LivingEntity target) {
        Vector3d eye = user.func_174824_e(1.0F);
        double y = Math.max(target.func_226278_cu_(), Math.min(eye.field_72448_b, target.func_226278_cu_() + target.func_213302_cg()));
        Vector3d toTarget = new Vector3d(target.func_226277_ct_(), y, target.func_226281_cx_()).func_178788_d(eye);
        if (toTarget.func_189985_c() < 1.0E-6) {
            return true;
        }
        double cos = user.func_70040_Z().func_72432_b().dot(toTarget.func_72432_b());
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos)))) <= viewAngle / 2.0F;
    }
}
