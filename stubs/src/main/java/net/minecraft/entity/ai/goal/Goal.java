// Stand-in for Minecraft 1.16.5: one behaviour of a mob, run by a GoalSelector.
package net.minecraft.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public void tick() {
    }
}
