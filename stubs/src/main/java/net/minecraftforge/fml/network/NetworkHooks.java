// Stand-in for Forge: the stand-in host has no network, so there is no spawn packet to send.
package net.minecraftforge.fml.network;

import net.minecraft.entity.Entity;
import net.minecraft.network.IPacket;

public final class NetworkHooks {
    private NetworkHooks() {
    }

    public static IPacket<?> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
