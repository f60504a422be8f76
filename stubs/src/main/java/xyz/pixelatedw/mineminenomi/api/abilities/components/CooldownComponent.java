// Stand-in for the Mine Mine no Mi mod: an ability's cooldown, started by the ability and counted down each tick.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine.IDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class CooldownComponent extends AbilityComponent<IAbility> {
    private float cooldown;
    private float maxCooldown;

    public CooldownComponent(IAbility ability) {
        super(ability);
    }

    public static IDescriptionLine getTooltip(float ticks) {
        return () -> "Cooldown: " + ticks / 20.0F + " seconds";
    }

    public void startCooldown(LivingEntity entity, float ticks) {
        this.cooldown = ticks;
        this.maxCooldown = ticks;
    }

    public boolean isOnCooldown() {
        return cooldown > 0;
    }

    public float getCooldown() {
        return cooldown;
    }

    @Override
    public void tick(LivingEntity entity) {
        if (cooldown > 0) {
            cooldown = Math.max(0, cooldown - 1);
        }
    }
}
