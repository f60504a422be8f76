// Stand-in for the Mine Mine no Mi mod: ability helpers.
package xyz.pixelatedw.mineminenomi.api.helpers;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.vector.Vector3d;

public class AbilityHelper {
    public static void setDeltaMovement(Entity entity, double x, double y, double z) {
        setDeltaMovement(entity, x, y, z, true);
    }

    // sync marks the motion to be sent to the client, as vanilla's hurtMarked does.
    public static void setDeltaMovement(Entity entity, double x, double y, double z, boolean sync) {
        entity.func_213293_j(x, y, z);
        if (sync) {
            entity.field_70133_I = true;
        }
    }

    public static void setDeltaMovement(Entity entity, Vector3d motion) {
        setDeltaMovement(entity, motion.field_72450_a, motion.field_72448_b, motion.field_72449_c, true);
    }

    public static void setDeltaMovement(Entity entity, Vector3d motion, boolean sync) {
        setDeltaMovement(entity, motion.field_72450_a, motion.field_72448_b, motion.field_72449_c, sync);
    }
}
