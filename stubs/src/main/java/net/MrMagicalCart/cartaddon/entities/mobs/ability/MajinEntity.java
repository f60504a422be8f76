// Stand-in for the cart add-on: the Majin, a summoned mob that follows its owner and fights the owner's foes.
package net.MrMagicalCart.cartaddon.entities.mobs.ability;

import java.util.UUID;

import net.MrMagicalCart.cartaddon.init.CartEntities;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class MajinEntity extends CreatureEntity {
    private UUID ownerId;
    private LivingEntity owner;

    public MajinEntity(EntityType<? extends MajinEntity> type, World world) {
        super(type, world);
    }

    public MajinEntity(World world, PlayerEntity owner) {
        this(CartEntities.MAJIN.get(), world);
        this.setOwner(owner);
        this.func_70080_a(owner.func_226277_ct_(), owner.func_226278_cu_(), owner.func_226281_cx_(), owner.field_70177_z, 0.0F);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_().func_233815_a_(Attributes.field_233818_a_, 60.0).func_233815_a_(Attributes.field_233821_d_, 0.3)
                .func_233815_a_(Attributes.field_233823_f_, 8.0).func_233815_a_(Attributes.field_233819_b_, 32.0);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(1, new MeleeAttackGoal(this, 1.2, true));
        this.field_70714_bg.func_75776_a(2, new FollowOwnerGoal());
        this.targetSelector.func_75776_a(1, new DefendOwnerGoal());
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerId = owner == null ? null : owner.func_110124_au();
    }

    // The live owner, found again by its UUID after a reload; null while it is not in this world.
    public LivingEntity getOwner() {
        if ((owner == null || owner.removed) && ownerId != null && this.field_70170_p instanceof ServerWorld) {
            Entity found = ((ServerWorld) this.field_70170_p).func_217461_a(ownerId);
            owner = found instanceof LivingEntity ? (LivingEntity) found : null;
        }
        return owner != null && !owner.removed ? owner : null;
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        super.func_213281_b(tag);
        if (ownerId != null) {
            tag.func_186854_a("Owner", ownerId);
        }
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        super.func_70037_a(tag);
        if (tag.func_186855_b("Owner")) {
            ownerId = tag.func_186857_a("Owner");
            owner = null;
        }
    }

    // Walks to the owner when more than 4 blocks away and nothing is to be fought.
    private class FollowOwnerGoal extends Goal {
        @Override
        public boolean canUse() {
            LivingEntity owner = getOwner();
            return getTarget() == null && owner != null && func_70068_e(owner) > 16.0;
        }

        @Override
        public void tick() {
            LivingEntity owner = getOwner();
            Vector3d dir = new Vector3d(owner.func_226277_ct_() - func_226277_ct_(), 0, owner.func_226281_cx_() - func_226281_cx_()).func_72432_b()
                    .func_186678_a(getAttributeValue(Attributes.field_233821_d_));
            field_70177_z = (float) Math.toDegrees(Math.atan2(-dir.field_72450_a, dir.field_72449_c));
            func_213293_j(dir.field_72450_a, func_213322_ci().field_72448_b, dir.field_72449_c);
        }
    }

    // Targets whoever hurt the owner or whom the owner hurt last, never the owner itself.
    private class DefendOwnerGoal extends Goal {
        @Override
        public boolean canUse() {
            LivingEntity owner = getOwner();
            LivingEntity current = getTarget();
            if (owner == null || (current != null && current.func_70089_S() && current != owner)) {
                return false;
            }
            LivingEntity foe = owner.getLastHurtByMob();
            if (foe == null || !foe.func_70089_S() || foe == MajinEntity.this) {
                foe = owner.getLastHurtMob();
            }
            return foe != null && foe.func_70089_S() && foe != owner && foe != MajinEntity.this;
        }

        @Override
        public void start() {
            LivingEntity owner = getOwner();
            LivingEntity foe = owner.getLastHurtByMob();
            func_70624_b(foe != null && foe.func_70089_S() && foe != MajinEntity.this ? foe : owner.getLastHurtMob());
        }

        @Override
        public boolean canContinueToUse() {
            return false;
        }
    }
}
