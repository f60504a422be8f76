// Stand-in for Minecraft 1.16.5: an effect on an entity with its remaining duration and amplifier.
package net.minecraft.potion;

import net.minecraft.nbt.CompoundNBT;

public class EffectInstance {
    private final Effect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public EffectInstance(Effect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Effect getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    // Merges a re-applied effect: a higher amplifier wins, an equal one extends a shorter duration.
    public boolean update(EffectInstance o) {
        // A lower amplifier with a longer duration is dropped here, unlike Minecraft, which keeps
        // it as a hidden effect to resume when this one ends.
        boolean changed = false;
        if (o.amplifier > amplifier) {
            amplifier = o.amplifier;
            duration = o.duration;
            changed = true;
        } else if (o.amplifier == amplifier && duration < o.duration) {
            duration = o.duration;
            changed = true;
        }
        if (o.ambient != ambient || o.visible != visible || o.showIcon != showIcon) {
            ambient = o.ambient;
            visible = o.visible;
            showIcon = o.showIcon;
            changed = true;
        }
        return changed;
    }

    // One tick: counts the duration down; false once it has run out.
    public boolean tick() {
        // This only counts down; Minecraft's tick also applies the effect's per-tick action to the
        // entity.
        if (duration > 0) duration--;
        return duration > 0;
    }

    public CompoundNBT save(CompoundNBT tag) {
        // The Id is saved as the registry name string, unlike Minecraft 1.16.5, which saves the
        // numeric effect id as a byte.
        tag.putString("Id", String.valueOf(effect.getRegistryName()));
        tag.func_74768_a("Amplifier", amplifier);
        tag.func_74768_a("Duration", duration);
        tag.func_74757_a("Ambient", ambient);
        tag.func_74757_a("ShowParticles", visible);
        tag.func_74757_a("ShowIcon", showIcon);
        return tag;
    }

    public static EffectInstance load(CompoundNBT tag) {
        Effect e = Effect.byName(tag.getString("Id"));
        return e == null ? null : new EffectInstance(e, tag.func_74762_e("Duration"), tag.func_74762_e("Amplifier"),
                tag.func_74767_n("Ambient"), tag.func_74767_n("ShowParticles"), tag.func_74767_n("ShowIcon"));
    }

    @Override
    public String toString() {
        return effect + " x " + (amplifier + 1) + ", duration " + duration;
    }
}
