// Stand-in for Minecraft 1.16.5: swims up in water; the flat world has none, so it never runs.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.MobEntity;

public class SwimGoal extends Goal {
    public SwimGoal(MobEntity mob) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
