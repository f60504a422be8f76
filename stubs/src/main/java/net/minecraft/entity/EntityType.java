// Stand-in for Minecraft 1.16.5: an entity kind: its factory, size and id; creates and loads entities.
package net.minecraft.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    private static final Map<String, EntityType<?>> BY_BUILD_ID = new LinkedHashMap<>();
    public static final EntityType<PlayerEntity> PLAYER = Builder.<PlayerEntity>func_220322_a(null, EntityClassification.MISC).func_220321_a(0.6F, 1.8F).func_206830_a("minecraft:player");
    public static final EntityType<VillagerEntity> field_200756_av = Builder.func_220322_a(VillagerEntity::new, EntityClassification.MISC).func_220321_a(0.6F, 1.95F).func_206830_a("minecraft:villager");
    private final IFactory<T> factory;
    private final EntityClassification category;
    private final float width;
    private final float height;
    private final String buildId;

    /**
     * The clientTrackingRange argument is dropped here, whereas Minecraft keeps it on the type and
     * reports it through clientTrackingRange().
     */
    public EntityType(IFactory<T> factory, EntityClassification category, float width, float height, int clientTrackingRange, String buildId) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.buildId = buildId;
        synchronized (BY_BUILD_ID) {
            BY_BUILD_ID.putIfAbsent(new ResourceLocation(buildId).toString(), this);
        }
    }

    // A new entity of this type at 0,0,0, or null when the type cannot be created (players).
    public T func_200721_a(World world) {
        return factory == null ? null : factory.create(this, world);
    }

    /**
     * Falls back to built but unregistered types, keyed by build id; Minecraft looks only in the
     * entity registry.
     */
    public static Optional<EntityType<?>> byString(String id) {
        ResourceLocation key = new ResourceLocation(id);
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(key);
        if (type == null) {
            synchronized (BY_BUILD_ID) {
                type = BY_BUILD_ID.get(key.toString());
            }
        }
        return Optional.ofNullable(type);
    }

    // Creates the entity named by the tag's "id" and loads the rest of the tag into it.
    public static Optional<Entity> create(CompoundNBT tag, World world) {
        // An unknown id or a type without a factory gives an empty Optional silently here;
        // Minecraft logs a warning when it skips such an entity.
        Optional<Entity> entity = byString(tag.getString("id")).map(t -> (Entity) t.func_200721_a(world));
        entity.ifPresent(e -> e.load(tag));
        return entity;
    }

    // Registry name when registered, else the id given to build().
    public String getId() {
        return getRegistryName() != null ? getRegistryName().toString() : buildId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public EntityClassification getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return getId();
    }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }

    public static class Builder<T extends Entity> {
        private final IFactory<T> factory;
        private final EntityClassification category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;

        private Builder(IFactory<T> factory, EntityClassification category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> func_220322_a(IFactory<T> factory, EntityClassification category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> func_220321_a(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> func_233606_a_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public EntityType<T> func_206830_a(String id) {
            return new EntityType<>(factory, category, width, height, clientTrackingRange, id);
        }
    }
}
