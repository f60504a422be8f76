// Stand-in for Minecraft 1.16.5: finds resources (assets/<namespace>/<path>) by id.
package net.minecraft.resources;

import java.io.IOException;

import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    // getResource; throws FileNotFoundException when there is none
    IResource func_199002_a(ResourceLocation id) throws IOException;
}
