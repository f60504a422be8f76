// Stand-in for the Mine Mine no Mi mod: an ability held active for some ticks, with start, tick and end events.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class ContinuousComponent extends AbilityComponent<IAbility> {
    private final List<Prioritized> startEvents = new ArrayList<>();
    private final List<Prioritized> tickEvents = new ArrayList<>();
    private final List<Prioritized> endEvents = new ArrayList<>();
    private boolean continuous;
    private float continueTime;
    private float thresholdTime;

    public ContinuousComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return () -> "Duration: " + ticks / 20.0F + " seconds";
    }

    public ContinuousComponent addStartEvent(int priority, IAbility.IEvent event) {
        return add(startEvents, priority, event);
    }

    public ContinuousComponent addTickEvent(int priority, IAbility.IEvent event) {
        return add(tickEvents, priority, event);
    }

    public ContinuousComponent addEndEvent(int priority, IAbility.IEvent event) {
        return add(endEvents, priority, event);
    }

    // A threshold of 0 or less keeps it going until stopContinuity.
    public void startContinuity(LivingEntity entity, float thresholdTicks) {
        this.continuous = true;
        this.continueTime = 0;
        this.thresholdTime = thresholdTicks;
        fire(startEvents, entity);
    }

    public void stopContinuity(LivingEntity entity) {
        if (continuous) {
            continuous = false;
            fire(endEvents, entity);
        }
    }

    public boolean isContinuous() {
        return continuous;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (!continuous) {
            return;
        }
        continueTime++;
        fire(tickEvents, entity);
        if (thresholdTime > 0 && continueTime >= thresholdTime) {
            stopContinuity(entity);
        }
    }

    private ContinuousComponent add(List<Prioritized> events, int priority, IAbility.IEvent event) {
        events.add(new Prioritized(priority, event));
        events.sort(Comparator.comparingInt(p -> p.priority));
        return this;
    }

    private void fire(List<Prioritized> events, LivingEntity entity) {
        for (Prioritized event : new ArrayList<>(events)) {
            event.event.accept(entity, ability);
        }
    }

    private static class Prioritized {
        final int priority;
        final IAbility.IEvent event;

        Prioritized(int priority, IAbility.IEvent event) {
            this.priority = priority;
            this.event = event;
        }
    }
}
