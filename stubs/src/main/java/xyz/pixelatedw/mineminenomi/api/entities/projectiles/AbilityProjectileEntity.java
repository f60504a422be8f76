// Stand-in for the Mine Mine no Mi mod: an ability projectile that flies straight and hurts the first living thing it hits.
package xyz.pixelatedw.mineminenomi.api.entities.projectiles;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.projectile.ThrowableEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;

public abstract class AbilityProjectileEntity extends ThrowableEntity {
    private float damage;
    private int maxLife;
    private IAbility ability;

    protected AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, float damage, int maxLife) {
        super(type, world);
        this.damage = damage;
        this.maxLife = maxLife;
        this.func_189654_d(true);
    }

    protected AbilityProjectileEntity(EntityType<? extends AbilityProjectileEntity> type, World world, LivingEntity owner, IAbility ability, float damage, int maxLife) {
        this(type, world, damage, maxLife);
        this.func_70107_b(owner.func_226277_ct_(), owner.func_174824_e(1.0F).field_72448_b - 0.1, owner.func_226281_cx_());
        this.setOwner(owner);
        this.ability = ability;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    @Override
    public void func_70071_h_() {
        if (this.field_70173_aa > maxLife) {
            this.func_70106_y();
            return;
        }
        super.func_70071_h_();
    }

    @Override
    protected boolean canHitEntity(Entity entity) {
        return entity instanceof LivingEntity && super.canHitEntity(entity);
    }

    @Override
    protected void onHitEntity(EntityRayTraceResult result) {
        if (!this.field_70170_p.field_72995_K) {
            Entity owner = this.getOwner();
            DamageSource source = new AbilityDamageSource("ability_projectile", owner instanceof LivingEntity ? (LivingEntity) owner : null, ability);
            result.func_216348_a().func_70097_a(source, damage);
        }
        this.func_70106_y();
    }

    @Override
    protected void onHitBlock(BlockRayTraceResult result) {
        this.func_70106_y();
    }

    @Override
    protected void func_70088_a() {
    }

    @Override
    public IPacket<?> func_213297_N() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected void func_213281_b(CompoundNBT tag) {
        super.func_213281_b(tag);
        tag.func_74776_a("Damage", damage);
        tag.func_74768_a("MaxLife", maxLife);
    }

    @Override
    protected void func_70037_a(CompoundNBT tag) {
        super.func_70037_a(tag);
        damage = tag.func_74760_g("Damage");
        maxLife = tag.func_74762_e("MaxLife");
    }
}
