// Stand-in for the Mine Mine no Mi mod: an ability that dashes the user forward and hits what it passes.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.vector.Vector3d;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

public abstract class DashAbility extends Ability {
    protected final ContinuousComponent continuousComponent;
    private final List<LivingEntity> hitThisDash = new ArrayList<>();

    public DashAbility(AbilityCore<?> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this)
                .addStartEvent(0, this::startDash)
                .addTickEvent(0, this::dashTick)
                .addEndEvent(0, this::endDash);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onDashUse);
    }

    private void onDashUse(LivingEntity user, IAbility ability) {
        if (!this.cooldownComponent.isOnCooldown() && !this.continuousComponent.isContinuous()) {
            this.continuousComponent.startContinuity(user, getHoldTime());
        }
    }

    // Pushes the user along its look; a parallel dash stays level with the ground.
    private void startDash(LivingEntity user, IAbility ability) {
        hitThisDash.clear();
        Vector3d look = user.func_70040_Z();
        if (isParallel()) {
            look = new Vector3d(look.field_72450_a, 0, look.field_72449_c);
        }
        AbilityHelper.setDeltaMovement(user, look.func_72432_b().func_186678_a(getSpeed()), true);
    }

    // Each target within range that passes the target check is hit once per dash.
    private void dashTick(LivingEntity user, IAbility ability) {
        if (user.field_70170_p.field_72995_K) {
            return;
        }
        TargetsPredicate check = getTargetCheck();
        List<LivingEntity> targets = user.field_70170_p.func_175647_a(LivingEntity.class,
                user.func_174813_aQ().func_186662_g(getRange()), e -> e != user && e.func_70089_S());
        for (LivingEntity target : targets) {
            if (hitThisDash.contains(target) || (check != null && !check.test(user, target))) {
                continue;
            }
            hitThisDash.add(target);
            float damage = getDamage();
            DamageSource source = ModDamageSource.causeAbilityDamage(user, this);
            if (target.func_70097_a(source, damage)) {
                onTargetHit(user, target, damage, source);
            }
        }
    }

    private void endDash(LivingEntity user, IAbility ability) {
        hitThisDash.clear();
        this.cooldownComponent.startCooldown(user, getDashCooldown());
    }

    public void onTargetHit(LivingEntity user, LivingEntity target, float damage, DamageSource source) {
    }

    public boolean isParallel() {
        return false;
    }

    public abstract TargetsPredicate getTargetCheck();

    public abstract float getDashCooldown();

    public abstract float getDamage();

    public abstract float getRange();

    public abstract double getSpeed();

    public abstract int getHoldTime();
}
