// Stand-in for Minecraft 1.16.5: an entity's synced data; values are only kept (nothing is sent).
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.Entity;

public class EntityDataManager {
    private static final Map<Class<? extends Entity>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<DataParameter<?>, Object> values = new LinkedHashMap<>();

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    // Ids continue from the nearest superclass that defined any, as the game numbers them.
    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> cls, IDataSerializer<T> serializer) {
        synchronized (ID_COUNTS) {
            int id = 0;
            for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
                if (ID_COUNTS.containsKey(c)) {
                    id = ID_COUNTS.get(c) + 1;
                    break;
                }
            }
            // The game rejects ids above 254, but this stub has no such limit.
            ID_COUNTS.put(cls, id);
            return new DataParameter<>(id, serializer);
        }
    }

    public <T> void func_187214_a(DataParameter<T> key, T value) {
        if (values.containsKey(key)) throw new IllegalArgumentException("Duplicate id value for " + key + " in " + entity.getClass());
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!values.containsKey(key)) throw new IllegalStateException(key + " is not defined for " + entity.getClass());
        return (T) values.get(key);
    }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        if (!values.containsKey(key)) throw new IllegalStateException(key + " is not defined for " + entity.getClass());
        // Unlike the game, setting never calls the entity's onSyncedDataUpdated and marks nothing
        // dirty for sending.
        values.put(key, key.getSerializer().copy(value));
    }
}
