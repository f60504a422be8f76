// Stand-in for Minecraft 1.16.5: walks straight at the mob's target and hits it when in reach (every 20 ticks).
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;

public class MeleeAttackGoal extends Goal {
    protected final CreatureEntity mob;
    private final double speedModifier;
    private int ticksUntilNextAttack;

    /**
     * followingTargetEvenIfNotSeen is ignored and sight is never checked, unlike Minecraft.
     */
    public MeleeAttackGoal(CreatureEntity mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        return target != null && target.func_70089_S();
    }

    @Override
    public void start() {
        ticksUntilNextAttack = 0;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        double dx = target.func_226277_ct_() - mob.func_226277_ct_(), dz = target.func_226281_cx_() - mob.func_226281_cx_();
        mob.field_70177_z = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        double dist = mob.func_213303_ch().func_72436_e(target.func_213303_ch());
        double reach = getAttackReachSqr(target);
        if (dist > reach) {
            // Steers by setting velocity straight at the target instead of path navigation, so
            // obstacles are not walked around.
            Vector3d dir = new Vector3d(dx, 0, dz).func_72432_b().func_186678_a(mob.getAttributeValue(Attributes.field_233821_d_) * speedModifier);
            mob.func_213293_j(dir.field_72450_a, mob.func_213322_ci().field_72448_b, dir.field_72449_c);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (dist <= reach && ticksUntilNextAttack <= 0) {
            ticksUntilNextAttack = 20;
            mob.func_184609_a(Hand.MAIN_HAND);
            mob.func_70652_k(target);
        }
    }

    protected double getAttackReachSqr(LivingEntity target) {
        return mob.func_213311_cf() * 2.0F * mob.func_213311_cf() * 2.0F + target.func_213311_cf();
    }
}
