// Stand-in for the Mine Mine no Mi mod: a charge of a set length with start, tick and end events.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class ChargeComponent extends AbilityComponent<IAbility> {
    private final List<IAbility.IEvent> startEvents = new ArrayList<>();
    private final List<IAbility.IEvent> tickEvents = new ArrayList<>();
    private final List<IAbility.IEvent> endEvents = new ArrayList<>();
    private boolean charging;
    private float chargeTime;
    private float maxChargeTime;

    public ChargeComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return () -> "Charge: " + ticks / 20.0F + " seconds";
    }

    public ChargeComponent addStartEvent(IAbility.IEvent event) {
        startEvents.add(event);
        return this;
    }

    public ChargeComponent addTickEvent(IAbility.IEvent event) {
        tickEvents.add(event);
        return this;
    }

    public ChargeComponent addEndEvent(IAbility.IEvent event) {
        endEvents.add(event);
        return this;
    }

    public void startCharging(LivingEntity entity, float ticks) {
        this.charging = true;
        this.chargeTime = 0;
        this.maxChargeTime = ticks;
        fire(startEvents, entity);
    }

    // Ends the charge now, as if it had run out.
    public void forceStopCharging(LivingEntity entity) {
        if (charging) {
            charging = false;
            fire(endEvents, entity);
        }
    }

    public boolean isCharging() {
        return charging;
    }

    public float getChargePercentage() {
        return maxChargeTime <= 0 ? 1.0F : chargeTime / maxChargeTime;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!charging) {
            return;
        }
        chargeTime++;
        fire(tickEvents, entity);
        if (charging && chargeTime >= maxChargeTime) {
            charging = false;
            fire(endEvents, entity);
        }
    }

    private void fire(List<IAbility.IEvent> events, LivingEntity entity) {
        for (IAbility.IEvent event : new ArrayList<>(events)) {
            event.accept(entity, ability);
        }
    }
}
