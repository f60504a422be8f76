// Stand-in for Minecraft 1.16.5: a flat world (stone for y <= 63, air above, changes kept in a map) and its entity list.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.gen.Heightmap;

public abstract class World implements IBlockReader {
    public static final int GROUND_LEVEL = 63;
    public final boolean field_72995_K;
    private final Map<BlockPos, BlockState> changedBlocks = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected World(boolean isClientSide) {
        this.field_72995_K = isClientSide;
    }

    // One game tick: each entity present at the start and not removed gets tickCount++ then tick().
    public void tick() {
        gameTime++;
        for (Entity e : new ArrayList<>(entities)) {
            if (e.removed) continue;
            e.field_70173_aa++;
            e.func_70071_h_();
        }
        entities.removeIf(e -> e.removed);
    }

    public long getGameTime() {
        return gameTime;
    }

    public static BlockState generatedState(BlockPos pos) {
        return (pos.func_177956_o() <= GROUND_LEVEL ? Blocks.field_150348_b : Blocks.AIR).func_176223_P();
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        BlockState s = changedBlocks.get(pos);
        return s != null ? s : generatedState(pos);
    }

    // Every position whose block differs from the generated flat world, in order of first change.
    public Map<BlockPos, BlockState> getChangedBlocks() {
        return Collections.unmodifiableMap(changedBlocks);
    }

    // Places a block, as a player building would.
    public void setBlock(BlockPos pos, BlockState state) {
        changedBlocks.put(pos, state);
    }

    public boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).isAir();
    }

    public int func_217301_I() {
        return 256;
    }

    // The y just above the highest block with a collision shape in column x, z (0 when there is none).
    public int func_201676_a(Heightmap.Type type, int x, int z) {
        for (int y = func_217301_I() - 1; y >= 0; y--) {
            BlockPos p = new BlockPos(x, y, z);
            if (!func_180495_p(p).func_196952_d(this, p).func_197766_b()) return y + 1;
        }
        return 0;
    }

    // The first solid block along the segment (walked voxel by voxel), or a miss at the end point.
    public BlockRayTraceResult func_217299_a(RayTraceContext ctx) {
        Vector3d from = ctx.getFrom(), to = ctx.getTo(), d = to.func_178788_d(from);
        int x = (int) Math.floor(from.field_72450_a), y = (int) Math.floor(from.field_72448_b), z = (int) Math.floor(from.field_72449_c);
        double[] tMax = {next(from.field_72450_a, d.field_72450_a), next(from.field_72448_b, d.field_72448_b), next(from.field_72449_c, d.field_72449_c)};
        double[] tDelta = {Math.abs(1 / d.field_72450_a), Math.abs(1 / d.field_72448_b), Math.abs(1 / d.field_72449_c)};
        for (boolean first = true; ; first = false) {
            BlockPos p = new BlockPos(x, y, z);
            if (!func_180495_p(p).func_196952_d(this, p).func_197766_b()) {
                if (first) return new BlockRayTraceResult(from, p, true);
                java.util.Optional<Vector3d> at = new AxisAlignedBB(p).clip(from, to);
                if (at.isPresent()) return new BlockRayTraceResult(at.get(), p, false);
            }
            int axis = tMax[0] <= tMax[1] && tMax[0] <= tMax[2] ? 0 : tMax[1] <= tMax[2] ? 1 : 2;
            if (tMax[axis] > 1) break;
            if (axis == 0) x += d.field_72450_a > 0 ? 1 : -1;
            else if (axis == 1) y += d.field_72448_b > 0 ? 1 : -1;
            else z += d.field_72449_c > 0 ? 1 : -1;
            tMax[axis] += tDelta[axis];
        }
        return BlockRayTraceResult.miss(to, new BlockPos(to));
    }

    // Segment fraction at which the walk first crosses a whole-number boundary on this axis.
    private static double next(double start, double delta) {
        if (delta > 0) return (Math.floor(start) + 1 - start) / delta;
        if (delta < 0) return (start - Math.floor(start)) / -delta;
        return Double.POSITIVE_INFINITY;
    }

    public boolean func_217376_c(Entity entity) {
        if (entity.removed || entities.contains(entity) || getEntityByUUID(entity.func_110124_au()) != null) return false;
        entity.field_70170_p = this;
        entities.add(entity);
        return true;
    }

    // All entities in the world (removed ones leave at the end of the tick), in insertion order.
    public List<Entity> getEntityList() {
        return Collections.unmodifiableList(entities);
    }

    protected Entity getEntityByUUID(UUID id) {
        for (Entity e : entities)
            if (!e.removed && e.func_110124_au().equals(id)) return e;
        return null;
    }

    public PlayerEntity func_217371_b(UUID id) {
        Entity e = getEntityByUUID(id);
        return e instanceof PlayerEntity ? (PlayerEntity) e : null;
    }

    public List<PlayerEntity> players() {
        List<PlayerEntity> list = new ArrayList<>();
        for (Entity e : entities)
            if (!e.removed && e instanceof PlayerEntity) list.add((PlayerEntity) e);
        return list;
    }

    // Non-removed entities of the class whose box strictly intersects the given box and that pass the filter.
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> cls, AxisAlignedBB box, Predicate<? super T> filter) {
        List<T> list = new ArrayList<>();
        for (Entity e : entities) {
            if (e.removed || !cls.isInstance(e) || !e.func_174813_aQ().intersects(box)) continue;
            T t = cls.cast(e);
            if (filter == null || filter.test(t)) list.add(t);
        }
        return list;
    }

    public List<Entity> getEntities(Entity except, AxisAlignedBB box, Predicate<? super Entity> filter) {
        List<Entity> list = func_175647_a(Entity.class, box, filter);
        list.remove(except);
        return list;
    }

    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category, float volume, float pitch) {
    }

    public void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound, SoundCategory category, float volume, float pitch) {
    }

    public void func_195594_a(IParticleData particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
