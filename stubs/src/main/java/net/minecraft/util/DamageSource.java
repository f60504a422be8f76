// Stand-in for Minecraft 1.16.5: a kind of damage, optionally caused by an entity.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Damage kinds flagged by chained setters that return this; unlike Minecraft, out-of-world damage
 * here does not bypass invulnerability, and attack sources are plain sources rather than entity
 * damage sources.
 */
public class DamageSource {
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").bypassArmor();
    public static final DamageSource ON_FIRE = new DamageSource("onFire").bypassArmor().setIsFire();
    public final String msgId;
    private final Entity entity;
    private boolean explosion;
    private boolean fire;
    private boolean bypassArmor;

    public DamageSource(String msgId) {
        this(msgId, null);
    }

    public DamageSource(String msgId, Entity entity) {
        this.msgId = msgId;
        this.entity = entity;
    }

    public static DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob);
    }

    public static DamageSource playerAttack(PlayerEntity player) {
        return new DamageSource("player", player);
    }

    public Entity func_76346_g() {
        return entity;
    }

    public DamageSource func_94540_d() {
        explosion = true;
        return this;
    }

    public DamageSource setIsFire() {
        fire = true;
        return this;
    }

    public boolean isFire() {
        return fire;
    }

    public DamageSource bypassArmor() {
        bypassArmor = true;
        return this;
    }

    @Override
    public String toString() {
        return msgId + (entity == null ? "" : " by " + entity.getScoreboardName()) + (explosion ? " (explosion)" : "");
    }
}
