// Stand-in for Minecraft 1.16.5: the client; resources come from assets/ on the classpath.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.InputStream;

import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class Minecraft {
    private static Minecraft instance;
    private final IResourceManager resourceManager = Minecraft::open;
    public final ParticleManager field_71452_i = new ParticleManager(resourceManager); // particleEngine
    private final EntityRendererManager entityRenderDispatcher = new EntityRendererManager();

    private Minecraft() {
    }

    // getInstance
    public static synchronized Minecraft func_71410_x() {
        // The instance is created lazily on first call here, whereas Minecraft sets it when the
        // client is constructed.
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    // getResourceManager
    public IResourceManager func_195551_G() {
        return resourceManager;
    }

    public EntityRendererManager getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    private static IResource open(ResourceLocation id) throws FileNotFoundException {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new FileNotFoundException(id + " (" + path + ")");
        }
        return () -> in;
    }
}
