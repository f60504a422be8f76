// Stand-in for Minecraft 1.16.5: an entity with health, effects, attributes, held items and simple physics.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.network.NetworkHooks;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, ModifiableAttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<Effect, EffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlotType, ItemStack> equipment = new EnumMap<>(EquipmentSlotType.class);
    private float health;
    public int deathTime;
    protected boolean dead;
    private LivingEntity lastHurtByMob;
    private LivingEntity lastHurtMob;

    @SuppressWarnings("unchecked")
    protected LivingEntity(EntityType<? extends LivingEntity> type, World world) {
        super(type, world);
        AttributeModifierMap map = type == null ? null : GlobalEntityTypeAttributes.getSupplier(type);
        // Types without a registered map fall back to the base living attributes here; Minecraft
        // has no such fallback.
        if (map == null) map = createLivingAttributes().func_233813_a_();
        map.getValues().forEach((a, v) -> attributes.put(a, new ModifiableAttributeInstance(a, v)));
        this.health = func_110138_aP();
    }

    public static AttributeModifierMap.MutableAttribute createLivingAttributes() {
        return AttributeModifierMap.builder().add(Attributes.field_233818_a_).add(Attributes.field_233820_c_)
                .add(Attributes.field_233821_d_).add(Attributes.field_233826_i_);
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Posts Forge's LivingUpdateEvent first, then the base tick, effects, dying, and aiStep.
    @Override
    public void func_70071_h_() {
        MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(this));
        if (removed) return;
        super.func_70071_h_();
        tickEffects();
        if (isDeadOrDying() && ++deathTime >= 20) {
            func_70106_y();
            return;
        }
        func_70636_d();
    }

    // Server AI (when alive), then movement by deltaMovement with gravity and friction.
    public void func_70636_d() {
        Vector3d m = func_213322_ci();
        func_213293_j(Math.abs(m.field_72450_a) < 0.003 ? 0 : m.field_72450_a, Math.abs(m.field_72448_b) < 0.003 ? 0 : m.field_72448_b,
                Math.abs(m.field_72449_c) < 0.003 ? 0 : m.field_72449_c);
        if (!isDeadOrDying() && !field_70170_p.field_72995_K) serverAiStep();
        if (isEffectiveAi()) travel();
    }

    protected void serverAiStep() {
    }

    protected boolean isEffectiveAi() {
        return !field_70170_p.field_72995_K;
    }

    /**
     * Ground friction uses a fixed slipperiness of 0.6 and no walking input is applied; Minecraft
     * reads the block below and the entity's movement input.
     */
    protected void travel() {
        float friction = onGround ? 0.6F * 0.91F : 0.91F;
        move(func_213322_ci());
        Vector3d m = func_213322_ci();
        double y = isNoGravity() ? m.field_72448_b : m.field_72448_b - 0.08;
        func_213293_j(m.field_72450_a * friction, y * 0.98, m.field_72449_c * friction);
    }

    public float getHealth() {
        return health;
    }

    public void func_70606_j(float health) {
        this.health = Math.max(0, Math.min(health, func_110138_aP()));
    }

    public float func_110138_aP() {
        return (float) getAttributeValue(Attributes.field_233818_a_);
    }

    public void func_70691_i(float amount) {
        if (health > 0) func_70606_j(health + amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    @Override
    public boolean func_70089_S() {
        return !removed && health > 0;
    }

    // Lowers health by the amount (no armor, no invulnerability frames) and dies at zero.
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || field_70170_p.field_72995_K || isDeadOrDying()) return false;
        if (source.isFire() && hasEffect(Effects.field_76426_n)) return false;
        Entity attacker = source.func_76346_g();
        if (attacker instanceof LivingEntity) {
            lastHurtByMob = (LivingEntity) attacker;
            ((LivingEntity) attacker).lastHurtMob = this;
        }
        func_70606_j(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * No Forge death event is posted here, unlike Minecraft with Forge.
     */
    public void die(DamageSource source) {
        if (dead) return;
        dead = true;
        if (!field_70170_p.field_72995_K) func_213354_a(source, lastHurtByMob instanceof PlayerEntity);
    }

    protected void func_213354_a(DamageSource source, boolean attackedRecently) {
    }

    protected int func_70693_a(PlayerEntity player) {
        return 0;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public ModifiableAttributeInstance func_110148_a(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        ModifiableAttributeInstance i = attributes.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute + " on " + this);
        return i.getValue();
    }

    /**
     * Only stores or merges the effect; Minecraft also checks whether it can apply and adds the
     * effect's attribute modifiers, which never happens here.
     */
    public boolean func_195064_c(EffectInstance effect) {
        EffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return old.update(effect);
    }

    public boolean hasEffect(Effect effect) {
        return activeEffects.containsKey(effect);
    }

    public EffectInstance getEffect(Effect effect) {
        return activeEffects.get(effect);
    }

    public Collection<EffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    protected void tickEffects() {
        for (EffectInstance e : new ArrayList<>(activeEffects.values()))
            if (!e.tick()) activeEffects.remove(e.getEffect());
    }

    public ItemStack getItemBySlot(EquipmentSlotType slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlotType slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(Hand hand) {
        return getItemBySlot(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND);
    }

    public void setItemInHand(Hand hand, ItemStack stack) {
        setItemSlot(hand == Hand.MAIN_HAND ? EquipmentSlotType.MAINHAND : EquipmentSlotType.OFFHAND, stack);
    }

    public ItemStack func_184614_ca() {
        return getItemInHand(Hand.MAIN_HAND);
    }

    public ItemStack func_184592_cb() {
        return getItemInHand(Hand.OFF_HAND);
    }

    /**
     * Empty here; Minecraft starts the arm swing and sends it to clients.
     */
    public void func_184609_a(Hand hand) {
    }

    public void func_213361_c(EquipmentSlotType slot) {
    }

    // Pushes away from (x, z) by strength, reduced by knockback resistance, as a melee hit does.
    public void knockback(float strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.field_233820_c_);
        if (strength <= 0) return;
        Vector3d m = func_213322_ci(), push = new Vector3d(x, 0, z).func_72432_b().func_186678_a(strength);
        func_213293_j(m.field_72450_a / 2 - push.field_72450_a, onGround ? Math.min(0.4, m.field_72448_b / 2 + strength) : m.field_72448_b,
                m.field_72449_c / 2 - push.field_72449_c);
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        tag.func_74776_a("Health", health);
        tag.func_74768_a("DeathTime", deathTime);
        CompoundNBT attrs = new CompoundNBT();
        attributes.forEach((a, i) -> attrs.func_74780_a(a.getDescriptionId(), i.getBaseValue()));
        tag.put("Attributes", attrs);
        CompoundNBT effects = new CompoundNBT();
        int n = 0;
        for (EffectInstance e : activeEffects.values()) effects.put(String.valueOf(n++), e.save(new CompoundNBT()));
        tag.put("ActiveEffects", effects);
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        CompoundNBT attrs = tag.getCompound("Attributes");
        attributes.forEach((a, i) -> {
            if (attrs.contains(a.getDescriptionId())) i.func_111128_a(attrs.func_74769_h(a.getDescriptionId()));
        });
        if (tag.contains("Health")) func_70606_j(tag.func_74760_g("Health"));
        deathTime = tag.func_74762_e("DeathTime");
        CompoundNBT effects = tag.getCompound("ActiveEffects");
        activeEffects.clear();
        for (String k : effects.getAllKeys()) {
            EffectInstance e = EffectInstance.load(effects.getCompound(k));
            if (e != null) activeEffects.put(e.getEffect(), e);
        }
    }
}
