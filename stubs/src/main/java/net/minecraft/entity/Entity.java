// Stand-in for Minecraft 1.16.5: the base of everything that lives in a world.
package net.minecraft.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.IPacket;
import net.minecraft.network.datasync.EntityDataManager;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    public World field_70170_p;
    public int field_70173_aa;
    public boolean field_70145_X;
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    public double field_70169_q;
    public double field_70167_r;
    public double field_70166_s;
    public boolean field_70133_I;
    public float field_70143_R;
    public boolean removed;
    protected final Random field_70146_Z = new Random();
    protected final EntityDataManager field_70180_af;
    protected UUID uuid = new UUID(field_70146_Z.nextLong(), field_70146_Z.nextLong());
    protected boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    private final float width;
    private final float height;
    private Vector3d position = Vector3d.field_186680_a;
    private Vector3d deltaMovement = Vector3d.field_186680_a;
    private AxisAlignedBB bb;
    private int remainingFireTicks;
    private boolean noGravity;
    private boolean silent;
    private boolean invulnerable;
    private ITextComponent customName;
    private boolean customNameVisible;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        this.field_70170_p = world;
        this.width = type == null ? 0 : type.getWidth();
        this.height = type == null ? 0 : type.getHeight();
        this.field_70180_af = new EntityDataManager(this);
        this.func_70107_b(0, 0, 0);
        this.func_70088_a();
    }

    protected abstract void func_70088_a();

    protected abstract void func_70037_a(CompoundNBT tag);

    protected abstract void func_213281_b(CompoundNBT tag);

    public abstract IPacket<?> func_213297_N();

    // One tick of the entity; the world has already counted tickCount up.
    public void func_70071_h_() {
        baseTick();
    }

    protected void baseTick() {
        field_70169_q = getX();
        field_70167_r = getY();
        field_70166_s = getZ();
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) func_70097_a(DamageSource.ON_FIRE, 1.0F);
            remainingFireTicks--;
        }
    }

    public EntityType<?> getType() {
        return type;
    }

    public int func_145782_y() {
        return id;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getScoreboardName() {
        return uuid.toString();
    }

    public boolean func_70089_S() {
        return !removed;
    }

    public void func_70106_y() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) return false;
        field_70133_I = true;
        return false;
    }

    public boolean isInvulnerableTo(DamageSource source) {
        return invulnerable && source != DamageSource.field_76380_i;
    }

    public void func_70107_b(double x, double y, double z) {
        position = new Vector3d(x, y, z);
        float w = width / 2.0F;
        bb = new AxisAlignedBB(x - w, y, z - w, x + w, y + height, z + w);
    }

    public void func_70080_a(double x, double y, double z, float yRot, float xRot) {
        field_70177_z = yRot % 360.0F;
        field_70125_A = Math.max(-90.0F, Math.min(90.0F, xRot)) % 360.0F;
        field_70126_B = field_70177_z;
        field_70127_C = field_70125_A;
        func_70107_b(x, y, z);
        field_70169_q = x;
        field_70167_r = y;
        field_70166_s = z;
    }

    public void func_70634_a(double x, double y, double z) {
        func_70080_a(x, y, z, field_70177_z, field_70125_A);
    }

    public double func_226277_ct_() {
        return position.field_72450_a;
    }

    public double func_226278_cu_() {
        return position.field_72448_b;
    }

    public double func_226281_cx_() {
        return position.field_72449_c;
    }

    public double getX() {
        return func_226277_ct_();
    }

    public double getY() {
        return func_226278_cu_();
    }

    public double getZ() {
        return func_226281_cx_();
    }

    public Vector3d func_213303_ch() {
        return position;
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos(position);
    }

    public AxisAlignedBB func_174813_aQ() {
        return bb;
    }

    public float func_213311_cf() {
        return width;
    }

    public float func_213302_cg() {
        return height;
    }

    public float getEyeHeight() {
        return height * 0.85F;
    }

    public Vector3d func_174824_e(float partialTicks) {
        double x = field_70169_q + (getX() - field_70169_q) * partialTicks;
        double y = field_70167_r + (getY() - field_70167_r) * partialTicks;
        double z = field_70166_s + (getZ() - field_70166_s) * partialTicks;
        return new Vector3d(x, y + getEyeHeight(), z);
    }

    public Vector3d func_70040_Z() {
        return Vector3d.func_189986_a(field_70125_A, field_70177_z);
    }

    public Vector3d func_213322_ci() {
        return deltaMovement;
    }

    public void func_213317_d(Vector3d motion) {
        deltaMovement = motion;
    }

    public void func_213293_j(double x, double y, double z) {
        func_213317_d(new Vector3d(x, y, z));
    }

    public double func_70068_e(Entity other) {
        return position.func_72436_e(other.position);
    }

    public boolean func_175149_v() {
        return false;
    }

    public boolean func_233570_aj_() {
        return onGround;
    }

    // Moves by the given offset, stopped by solid blocks (y first, then x, then z) unless noPhysics.
    public void move(Vector3d motion) {
        if (field_70145_X) {
            func_70107_b(getX() + motion.field_72450_a, getY() + motion.field_72448_b, getZ() + motion.field_72449_c);
            return;
        }
        AxisAlignedBB box = bb;
        List<AxisAlignedBB> blocks = new ArrayList<>();
        AxisAlignedBB reach = box.func_216361_a(motion);
        for (int x = (int) Math.floor(reach.minX); x < Math.ceil(reach.maxX); x++)
            for (int y = (int) Math.floor(reach.minY); y < Math.ceil(reach.maxY); y++)
                for (int z = (int) Math.floor(reach.minZ); z < Math.ceil(reach.maxZ); z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    if (!field_70170_p.func_180495_p(p).func_196952_d(field_70170_p, p).func_197766_b()) blocks.add(new AxisAlignedBB(p));
                }
        double dy = motion.field_72448_b, dx = motion.field_72450_a, dz = motion.field_72449_c;
        for (AxisAlignedBB b : blocks) dy = clip(dy, box.minY, box.maxY, b.minY, b.maxY, box.minX < b.maxX && box.maxX > b.minX && box.minZ < b.maxZ && box.maxZ > b.minZ);
        box = box.move(0, dy, 0);
        for (AxisAlignedBB b : blocks) dx = clip(dx, box.minX, box.maxX, b.minX, b.maxX, box.minY < b.maxY && box.maxY > b.minY && box.minZ < b.maxZ && box.maxZ > b.minZ);
        box = box.move(dx, 0, 0);
        for (AxisAlignedBB b : blocks) dz = clip(dz, box.minZ, box.maxZ, b.minZ, b.maxZ, box.minX < b.maxX && box.maxX > b.minX && box.minY < b.maxY && box.maxY > b.minY);
        horizontalCollision = dx != motion.field_72450_a || dz != motion.field_72449_c;
        verticalCollision = dy != motion.field_72448_b;
        onGround = verticalCollision && motion.field_72448_b < 0;
        if (onGround || dy > 0) field_70143_R = 0;
        else field_70143_R -= dy;
        func_70107_b(getX() + dx, getY() + dy, getZ() + dz);
        Vector3d m = deltaMovement;
        func_213293_j(dx != motion.field_72450_a ? 0 : m.field_72450_a, dy != motion.field_72448_b ? 0 : m.field_72448_b, dz != motion.field_72449_c ? 0 : m.field_72449_c);
    }

    private static double clip(double d, double min, double max, double bMin, double bMax, boolean overlaps) {
        if (!overlaps) return d;
        if (d > 0 && bMin >= max) return Math.min(d, bMin - max);
        if (d < 0 && bMax <= min) return Math.max(d, bMax - min);
        return d;
    }

    public void func_70015_d(int seconds) {
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    public boolean isOnFire() {
        return remainingFireTicks > 0;
    }

    public void func_184185_a(SoundEvent sound, float volume, float pitch) {
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
    }

    public void func_174810_b(boolean silent) {
        this.silent = silent;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public boolean isNoGravity() {
        return noGravity;
    }

    public void func_184224_h(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void func_200203_b(ITextComponent name) {
        customName = name;
    }

    public ITextComponent getCustomName() {
        return customName;
    }

    public void func_174805_g(boolean visible) {
        customNameVisible = visible;
    }

    // The id written by save(): the type's registry name, or its build id; null when not summonable.
    public String getEncodeId() {
        return type == null ? null : type.getId();
    }

    // Writes "id" and the rest; false (nothing written) for a removed entity or one without an id.
    public boolean save(CompoundNBT tag) {
        String id = getEncodeId();
        if (removed || id == null) return false;
        tag.putString("id", id);
        saveWithoutId(tag);
        return true;
    }

    // tickCount is not saved: a loaded entity counts its age from 0 again.
    public CompoundNBT saveWithoutId(CompoundNBT tag) {
        tag.put("Pos", vec(getX(), getY(), getZ()));
        tag.put("Motion", vec(deltaMovement.field_72450_a, deltaMovement.field_72448_b, deltaMovement.field_72449_c));
        CompoundNBT rot = new CompoundNBT();
        rot.func_74776_a("Yaw", field_70177_z);
        rot.func_74776_a("Pitch", field_70125_A);
        tag.put("Rotation", rot);
        tag.func_74776_a("FallDistance", field_70143_R);
        tag.func_74768_a("Fire", remainingFireTicks);
        tag.func_74757_a("OnGround", onGround);
        tag.func_74757_a("Invulnerable", invulnerable);
        tag.func_186854_a("UUID", uuid);
        if (customName != null) tag.putString("CustomName", customName.getString());
        if (customNameVisible) tag.func_74757_a("CustomNameVisible", true);
        if (silent) tag.func_74757_a("Silent", true);
        if (noGravity) tag.func_74757_a("NoGravity", true);
        func_213281_b(tag);
        return tag;
    }

    public void load(CompoundNBT tag) {
        CompoundNBT pos = tag.getCompound("Pos"), motion = tag.getCompound("Motion"), rot = tag.getCompound("Rotation");
        func_213293_j(motion.func_74769_h("X"), motion.func_74769_h("Y"), motion.func_74769_h("Z"));
        func_70080_a(pos.func_74769_h("X"), pos.func_74769_h("Y"), pos.func_74769_h("Z"), rot.func_74760_g("Yaw"), rot.func_74760_g("Pitch"));
        field_70143_R = tag.func_74760_g("FallDistance");
        remainingFireTicks = tag.func_74762_e("Fire");
        onGround = tag.func_74767_n("OnGround");
        invulnerable = tag.func_74767_n("Invulnerable");
        if (tag.func_186855_b("UUID")) uuid = tag.func_186857_a("UUID");
        if (tag.contains("CustomName")) customName = new net.minecraft.util.text.StringTextComponent(tag.getString("CustomName"));
        customNameVisible = tag.func_74767_n("CustomNameVisible");
        silent = tag.func_74767_n("Silent");
        noGravity = tag.func_74767_n("NoGravity");
        func_70037_a(tag);
    }

    private static CompoundNBT vec(double x, double y, double z) {
        CompoundNBT t = new CompoundNBT();
        t.func_74780_a("X", x);
        t.func_74780_a("Y", y);
        t.func_74780_a("Z", z);
        return t;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + (type == null ? "?" : type.getId()) + ", id " + id + ", " + String.format("%.2f, %.2f, %.2f", getX(), getY(), getZ()) + (removed ? ", removed" : "") + "]";
    }
}
