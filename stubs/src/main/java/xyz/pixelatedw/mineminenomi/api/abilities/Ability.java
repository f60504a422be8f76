// Stand-in for the Mine Mine no Mi mod: one entity's instance of an ability, with its components and events.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

public class Ability implements IAbility {
    protected boolean isNew;
    protected final Random random = new Random();
    protected final CooldownComponent cooldownComponent;
    private final List<AbilityComponent<?>> components = new ArrayList<>();
    private final List<IEvent> useEvents = new ArrayList<>();
    private final List<IEvent> tickEvents = new ArrayList<>();
    private final List<IEvent> removeEvents = new ArrayList<>();
    private double maxCooldown;
    private ITextComponent displayName;
    private ResourceLocation displayIcon;

    public Ability(AbilityCore<?> core) {
        this.cooldownComponent = new CooldownComponent(this);
        this.addComponents(this.cooldownComponent);
    }

    public void addComponents(AbilityComponent<?>... components) {
        this.components.addAll(Arrays.asList(components));
    }

    public <C extends AbilityComponent<?>> C getComponent(Class<C> type) {
        for (AbilityComponent<?> component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    public CooldownComponent getCooldownComponent() {
        return cooldownComponent;
    }

    public void addUseEvent(IEvent event) {
        useEvents.add(event);
    }

    public void addTickEvent(IEvent event) {
        tickEvents.add(event);
    }

    public void addRemoveEvent(IEvent event) {
        removeEvents.add(event);
    }

    // Every component may refuse the use (a missing morph); cooldowns are the ability's own check.
    public void use(LivingEntity entity) {
        for (AbilityComponent<?> component : components) {
            if (!component.canUse(entity)) {
                return;
            }
        }
        fire(useEvents, entity);
    }

    // Called on every game tick for every ability the entity holds.
    public void tick(LivingEntity entity) {
        for (AbilityComponent<?> component : new ArrayList<>(components)) {
            component.tick(entity);
        }
        fire(tickEvents, entity);
    }

    public void onRemove(LivingEntity entity) {
        fire(removeEvents, entity);
    }

    private void fire(List<IEvent> events, LivingEntity entity) {
        for (IEvent event : new ArrayList<>(events)) {
            event.accept(entity, this);
        }
    }

    public void setMaxCooldown(double seconds) {
        this.maxCooldown = seconds;
    }

    public void setDisplayName(ITextComponent name) {
        this.displayName = name;
    }

    public void setDisplayIcon(ResourceLocation icon) {
        this.displayIcon = icon;
    }

    public void setDisplayIcon(AbilityCore<?> core) {
        this.displayIcon = core.getIcon();
    }

    public ITextComponent getDisplayName() {
        return displayName;
    }

    public ResourceLocation getDisplayIcon() {
        return displayIcon;
    }
}
