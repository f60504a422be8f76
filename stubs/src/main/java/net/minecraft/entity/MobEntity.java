// Stand-in for Minecraft 1.16.5: a living entity driven by goals, with a target and melee attack.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.GoalSelector;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;

public abstract class MobEntity extends LivingEntity {
    protected final GoalSelector field_70714_bg = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected int field_70728_aV;
    private LivingEntity target;
    private boolean persistenceRequired;
    private boolean noAi;

    protected MobEntity(EntityType<? extends MobEntity> type, World world) {
        super(type, world);
        if (world != null && !world.field_72995_K) func_184651_r();
    }

    public static AttributeModifierMap.MutableAttribute func_233666_p_() {
        return LivingEntity.createLivingAttributes().func_233815_a_(Attributes.field_233819_b_, 16.0).add(Attributes.field_233824_g_);
    }

    protected void func_184651_r() {
    }

    /**
     * Only ticks the two goal selectors; Minecraft also updates sensing, navigation and the move,
     * look and jump controls.
     */
    @Override
    protected void serverAiStep() {
        targetSelector.tick();
        field_70714_bg.tick();
    }

    @Override
    protected boolean isEffectiveAi() {
        return super.isEffectiveAi() && !noAi;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void func_70624_b(LivingEntity target) {
        this.target = target;
    }

    public void func_110163_bv() {
        persistenceRequired = true;
    }

    public void func_94061_f(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean isNoAi() {
        return noAi;
    }

    // Hits with ATTACK_DAMAGE as a mob attack and pushes the target by ATTACK_KNOCKBACK along our facing.
    public boolean func_70652_k(Entity target) {
        float damage = (float) getAttributeValue(Attributes.field_233823_f_);
        float knock = func_110148_a(Attributes.field_233824_g_) == null ? 0 : (float) getAttributeValue(Attributes.field_233824_g_);
        boolean hit = target.func_70097_a(DamageSource.mobAttack(this), damage);
        if (hit && knock > 0 && target instanceof LivingEntity) {
            float rad = field_70177_z * ((float) Math.PI / 180F);
            ((LivingEntity) target).knockback(knock * 0.5F, MathHelper.func_76126_a(rad), -MathHelper.cos(rad));
            func_213317_d(func_213322_ci().multiply(0.6, 1.0, 0.6));
        }
        return hit;
    }

    @Override
    protected int func_70693_a(PlayerEntity player) {
        return field_70728_aV;
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        super.func_213281_b(tag);
        tag.func_74757_a("PersistenceRequired", persistenceRequired);
        if (noAi) tag.func_74757_a("NoAI", true);
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        super.func_70037_a(tag);
        persistenceRequired = tag.func_74767_n("PersistenceRequired");
        noAi = tag.func_74767_n("NoAI");
    }
}
