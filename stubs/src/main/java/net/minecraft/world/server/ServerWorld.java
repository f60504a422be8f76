// Stand-in for Minecraft 1.16.5: the server's world (flat); finds entities by UUID and counts particles sent.
package net.minecraft.world.server;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.IParticleData;
import net.minecraft.world.World;

public class ServerWorld extends World {
    private int particleCount;

    public ServerWorld() {
        super(false);
    }

    public Entity func_217461_a(UUID id) {
        return getEntityByUUID(id);
    }

    // Counts the particles; returns how many players are close enough (32 blocks) to be sent them.
    public <T extends IParticleData> int func_195598_a(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particleCount += count;
        int players = 0;
        for (PlayerEntity p : players())
            if (p.func_213303_ch().func_72436_e(new net.minecraft.util.math.vector.Vector3d(x, y, z)) < 32 * 32) players++;
        return players;
    }
}
