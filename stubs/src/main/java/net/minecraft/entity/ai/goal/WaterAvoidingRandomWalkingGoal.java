// Stand-in for Minecraft 1.16.5: random wandering, not modelled: it never runs.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.CreatureEntity;

public class WaterAvoidingRandomWalkingGoal extends Goal {
    public WaterAvoidingRandomWalkingGoal(CreatureEntity mob, double speedModifier) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
