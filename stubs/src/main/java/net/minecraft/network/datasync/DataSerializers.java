// Stand-in for Minecraft 1.16.5: serializers of synced entity data.
package net.minecraft.network.datasync;

import java.util.Optional;
import java.util.UUID;

public class DataSerializers {
    /**
     * These only return the value and write nothing.
     */
    public static final IDataSerializer<Integer> field_187192_b = v -> v;
    public static final IDataSerializer<Float> field_187193_c = v -> v;
    public static final IDataSerializer<Boolean> field_187198_h = v -> v;
    public static final IDataSerializer<Optional<UUID>> field_187203_m = v -> v;
}
