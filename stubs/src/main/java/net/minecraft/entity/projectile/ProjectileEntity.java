// Stand-in for Minecraft 1.16.5: an entity shot by an owner; shoot() aims it, hits are dispatched to onHit*.
package net.minecraft.entity.projectile;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public abstract class ProjectileEntity extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;

    protected ProjectileEntity(EntityType<? extends ProjectileEntity> type, World world) {
        super(type, world);
    }

    public void setOwner(Entity owner) {
        ownerUUID = owner == null ? null : owner.func_110124_au();
        cachedOwner = owner;
    }

    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.removed) return cachedOwner;
        if (ownerUUID != null && field_70170_p instanceof ServerWorld) return cachedOwner = ((ServerWorld) field_70170_p).func_217461_a(ownerUUID);
        return null;
    }

    // Sets the motion to the normalized direction, spread by inaccuracy, times velocity; faces along it.
    public void func_70186_c(double x, double y, double z, float velocity, float inaccuracy) {
        Vector3d v = new Vector3d(x, y, z).func_72432_b().func_72441_c(field_70146_Z.nextGaussian() * 0.0075 * inaccuracy,
                field_70146_Z.nextGaussian() * 0.0075 * inaccuracy, field_70146_Z.nextGaussian() * 0.0075 * inaccuracy).func_186678_a(velocity);
        func_213317_d(v);
        field_70177_z = (float) (Math.atan2(v.field_72450_a, v.field_72449_c) * 180.0 / Math.PI);
        field_70125_A = (float) (Math.atan2(v.field_72448_b, Math.sqrt(v.field_72450_a * v.field_72450_a + v.field_72449_c * v.field_72449_c)) * 180.0 / Math.PI);
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
    }

    protected boolean canHitEntity(Entity e) {
        return !e.func_175149_v() && e.func_70089_S() && e != getOwner();
    }

    protected void onHit(RayTraceResult result) {
        if (result.func_216346_c() == RayTraceResult.Type.ENTITY) onHitEntity((EntityRayTraceResult) result);
        else if (result.func_216346_c() == RayTraceResult.Type.BLOCK) onHitBlock((BlockRayTraceResult) result);
    }

    protected void onHitEntity(EntityRayTraceResult result) {
    }

    /**
     * Empty in this stub; in Minecraft 1.16.5 the hit is passed to the struck block's
     * onProjectileHit, so blocks such as targets react.
     */
    protected void onHitBlock(BlockRayTraceResult result) {
    }

    @Override
    protected void func_213281_b(CompoundNBT tag) {
        if (ownerUUID != null) tag.func_186854_a("Owner", ownerUUID);
    }

    @Override
    protected void func_70037_a(CompoundNBT tag) {
        if (tag.func_186855_b("Owner")) ownerUUID = tag.func_186857_a("Owner");
    }
}
