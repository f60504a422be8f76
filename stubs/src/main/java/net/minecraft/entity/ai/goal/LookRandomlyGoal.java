// Stand-in for Minecraft 1.16.5: idle head turning, not modelled: it never runs.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.MobEntity;

public class LookRandomlyGoal extends Goal {
    public LookRandomlyGoal(MobEntity mob) {
    }

    @Override
    public boolean canUse() {
        return false;
    }
}
