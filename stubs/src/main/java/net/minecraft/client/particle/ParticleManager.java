// Stand-in for Minecraft 1.16.5: the particle engine; one factory per particle type, particles ticked until they end.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.resources.IResource;
import net.minecraft.resources.IResourceManager;
import net.minecraft.util.ResourceLocation;

public class ParticleManager {
    private final IResourceManager resources;
    private final Map<ParticleType<?>, IParticleFactory<?>> providers = new LinkedHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private ClientWorld level;

    public ParticleManager(IResourceManager resources) {
        this.resources = resources;
    }

    // register: the sprite set comes from the type's particles/<id>.json description
    public <T extends IParticleData> void func_215234_a(ParticleType<T> type, IParticleMetaFactory<T> factory) {
        providers.put(type, factory.create(new SpriteSet(sprites(type.getRegistryName()))));
    }

    private List<TextureAtlasSprite> sprites(ResourceLocation id) {
        ResourceLocation description = new ResourceLocation(id.getNamespace(), "particles/" + id.getPath() + ".json");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (IResource resource = resources.func_199002_a(description);
                Reader reader = new InputStreamReader(resource.func_199027_b(), StandardCharsets.UTF_8)) {
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            if (json != null && json.has("textures")) {
                for (JsonElement name : json.getAsJsonArray("textures")) {
                    sprites.add(new TextureAtlasSprite(new ResourceLocation(name.getAsString())));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Failed to load description for particle " + id, e);
        }
        if (sprites.isEmpty()) {
            throw new IllegalStateException("Missing texture list for particle " + id);
        }
        return sprites;
    }

    public void setLevel(ClientWorld level) {
        this.level = level;
    }

    @SuppressWarnings("unchecked")
    public <T extends IParticleData> Particle createParticle(T data, double x, double y, double z, double xd, double yd, double zd) {
        IParticleFactory<T> factory = (IParticleFactory<T>) providers.get(data.getType());
        Particle particle = factory == null ? null : factory.func_199234_a(data, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            add(particle);
        }
        return particle;
    }

    public void add(Particle particle) {
        particles.add(particle);
    }

    public void tick() {
        for (Particle particle : new ArrayList<>(particles)) {
            particle.func_189213_a();
        }
        particles.removeIf(p -> !p.isAlive());
    }

    public Map<ParticleType<?>, IParticleFactory<?>> factories() {
        return Collections.unmodifiableMap(providers);
    }

    public List<Particle> particles() {
        return Collections.unmodifiableList(particles);
    }

    public interface IParticleMetaFactory<T extends IParticleData> {
        IParticleFactory<T> create(IAnimatedSprite sprites);
    }

    static final class SpriteSet implements IAnimatedSprite {
        private final List<TextureAtlasSprite> sprites;

        SpriteSet(List<TextureAtlasSprite> sprites) {
            this.sprites = sprites;
        }

        @Override
        public TextureAtlasSprite get(int age, int lifetime) {
            return sprites.get(lifetime <= 0 ? 0 : Math.min(sprites.size() - 1, age * sprites.size() / lifetime));
        }

        @Override
        public TextureAtlasSprite get(Random random) {
            return sprites.get(random.nextInt(sprites.size()));
        }
    }
}
