// Stand-in for Minecraft 1.16.5: runs a mob's goals each AI step, by priority (no flag locking).
package net.minecraft.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();
    private final Set<Goal> running = new LinkedHashSet<>();

    public void func_75776_a(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    // Stops goals that cannot continue, starts goals that can be used, then ticks the running ones.
    public void tick() {
        for (Entry e : new ArrayList<>(goals)) {
            if (running.contains(e.goal)) {
                if (!e.goal.canContinueToUse()) {
                    e.goal.stop();
                    running.remove(e.goal);
                }
            } else if (e.goal.canUse()) {
                e.goal.start();
                running.add(e.goal);
            }
        }
        for (Goal g : new ArrayList<>(running)) g.tick();
    }

    private static final class Entry {
        final int priority;
        final Goal goal;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
