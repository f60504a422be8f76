// Stand-in for the Mine Mine no Mi mod: an ability's switchable mode, saved and loaded by its enum name.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class AltModeComponent<T extends Enum<T>> extends AbilityComponent<IAbility> {
    private final Class<T> modeClass;
    private T currentMode;
    private final List<IChangeModeEvent<T>> changeModeEvents = new ArrayList<>();

    public AltModeComponent(IAbility ability, Class<T> modeClass, T defaultMode) {
        super(ability);
        this.modeClass = modeClass;
        this.currentMode = defaultMode;
    }

    // Reads a saved mode by its enum name, as save() wrote it.
    public void load(String savedName) {
        this.currentMode = Enum.valueOf(this.modeClass, savedName);
    }

    // The alternate-mode key: sets the mode and fires the change-mode events.
    public void setMode(LivingEntity entity, T mode) {
        this.currentMode = mode;
        for (IChangeModeEvent<T> event : new ArrayList<>(changeModeEvents)) {
            event.accept(entity, ability, mode);
        }
    }

    public AltModeComponent<T> addChangeModeEvent(IChangeModeEvent<T> event) {
        changeModeEvents.add(event);
        return this;
    }

    public boolean isMode(T mode) {
        return currentMode == mode;
    }

    public T getCurrentMode() {
        return currentMode;
    }

    @FunctionalInterface
    public interface IChangeModeEvent<T> {
        void accept(LivingEntity entity, IAbility ability, T mode);
    }
}
