/*
 * Tests the client side after Lifecycle.start has set up the game once for the class. One test
 * walks every registered garvevio entity type, asks its renderer for a texture and draws it
 * through Render.draw, collecting each problem into a list so a single failure reports every bad
 * type. Other tests check that client copies of two entities survive a client tick, and that each
 * garvevio particle factory makes a particle that moves, lives out its lifetime and is then
 * dropped by the particle manager.
 */
package com.garvevio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;
import net.minecraft.resources.IResource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;
import standin.Lifecycle;
import standin.Render;

class ClientRenderTest {
    @BeforeAll
    static void start() {
        Lifecycle.start();
    }

    // The entity buffers draw quads: four vertices a face, as the triangles (0, 1, 2) and (0, 2, 3).
    @Test
    void everyEntityTypeIsDrawnInWholeFacesByItsRendererWithItsOwnTexture() throws Exception {
        // Problems are gathered rather than asserted one at a time, so the final comparison with
        // an empty list names every failing type at once.
        List<String> problems = new ArrayList<>();
        int types = 0;
        for (EntityType<?> type : ForgeRegistries.ENTITIES.getValues()) {
            if (!type.getRegistryName().getNamespace().equals("garvevio")) {
                continue;
            }
            types++;
            // Entities are made in a new server world only to be drawn.
            Entity entity = type.func_200721_a(new ServerWorld());
            @SuppressWarnings("unchecked")
            EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) Minecraft.func_71410_x().getEntityRenderDispatcher().getRenderer(type);
            if (renderer == null) {
                problems.add(type.getRegistryName() + ": no renderer");
                continue;
            }
            ResourceLocation texture = renderer.func_110775_a(entity);
            Map<RenderType, BufferBuilder> drawn = Render.draw(entity);
            int vertices = drawn.values().stream().mapToInt(b -> b.vertices().size()).sum();
            // Every render type drawn must use the texture the renderer reports; a type that draws
            // with any other texture is listed.
            boolean ownTexture = drawn.keySet().stream().allMatch(t -> t.texture().equals(texture));
            if (vertices == 0 || !ownTexture) {
                problems.add(type.getRegistryName() + ": " + vertices + " vertices in " + drawn.keySet() + ", texture " + texture);
            }
            for (BufferBuilder buffer : drawn.values()) {
                int mixed = mixedFaces(buffer);
                // A buffer whose vertex count is not a multiple of 4 holds a broken face.
                if (buffer.vertices().size() % 4 != 0 || mixed > 0) {
                    problems.add(type.getRegistryName() + ": " + buffer.vertices().size() + " vertices, " + mixed + " faces mixing two shapes");
                }
            }
            // Only textures in the garvevio namespace must exist as a PNG resource.
            if (texture.getNamespace().equals("garvevio") && !isPng(texture)) {
                problems.add(type.getRegistryName() + ": no PNG at " + texture);
            }
        }
        // 30 garvevio entity types must be registered, the same count StartTest checks.
        assertEquals(30, types);
        assertEquals(new ArrayList<String>(), problems);
    }

    // Client copies of the coffin and the prison find no target there; they stay to be drawn until the server ends them.
    @Test
    void clientCopiesOfTheCoffinAndThePrisonStayToBeDrawn() {
        ClientWorld world = new ClientWorld();
        for (String id : new String[] {"snow_coffin", "candy_prison"}) {
            Entity copy = ForgeRegistries.ENTITIES.getValue(new ResourceLocation("garvevio", id)).func_200721_a(world);
            world.func_217376_c(copy);
            // One client tick runs before the checks, so an entity that ended itself on finding no
            // target would already be removed.
            world.tick();
            assertFalse(copy.removed, id);
            assertFalse(Render.draw(copy).isEmpty(), id);
        }
    }

    @Test
    void eachParticleFactoryMakesAParticleThatMovesAndEndsAfterItsLife() throws Exception {
        ParticleManager engine = Minecraft.func_71410_x().field_71452_i;
        ClientWorld world = new ClientWorld();
        int factories = 0;
        for (Map.Entry<ParticleType<?>, IParticleFactory<?>> e : engine.factories().entrySet()) {
            if (!e.getKey().getRegistryName().getNamespace().equals("garvevio")) {
                continue;
            }
            factories++;
            @SuppressWarnings("unchecked")
            IParticleFactory<IParticleData> factory = (IParticleFactory<IParticleData>) e.getValue();
            // Each particle starts at (0, 70, 0) with a speed of 0.05 along both x and z.
            Particle particle = factory.func_199234_a((IParticleData) e.getKey(), world, 0, 70, 0, 0.05, 0.0, 0.05);
            assertNotNull(particle, e.getKey().getRegistryName().toString());
            engine.add(particle);
            double x = particle.getX(), y = particle.getY();
            int lifetime = particle.getLifetime();
            // The particle must stay alive through every one of its lifetime ticks.
            for (int tick = 0; tick < lifetime; tick++) {
                engine.tick();
                assertTrue(particle.isAlive());
            }
            // x must have grown from the positive x speed, and y must have changed in some
            // direction.
            assertTrue(particle.getX() > x && particle.getY() != y);
            engine.tick();
            // One tick past its lifetime the particle is dead and gone from the manager's list.
            assertFalse(particle.isAlive());
            assertFalse(engine.particles().contains(particle));
        }
        // Exactly two garvevio particle factories are expected.
        assertEquals(2, factories);
    }

    // Faces that stretch one texture corner over two of their corners: the tail of one shape joined to the head of
    // the next. A face with a repeated corner draws nothing and is left out.
    private static int mixedFaces(BufferBuilder buffer) {
        // Vertices are read in groups of four, one face per group; the loop stops before a
        // trailing group of fewer than four.
        List<BufferBuilder.Vertex> v = buffer.vertices();
        int mixed = 0;
        for (int i = 0; i + 3 < v.size(); i += 4) {
            // Each triangle is counted on its own, so one face can add up to 2.
            for (int[] triangle : new int[][] {{0, 1, 2}, {0, 2, 3}}) {
                Set<List<Float>> corners = new HashSet<>(), uvs = new HashSet<>();
                for (int k : triangle) {
                    corners.add(Arrays.asList(v.get(i + k).x, v.get(i + k).y, v.get(i + k).z));
                    uvs.add(Arrays.asList(v.get(i + k).u, v.get(i + k).v));
                }
                if (corners.size() == 3 && uvs.size() < 3) {
                    mixed++;
                }
            }
        }
        return mixed;
    }

    private static boolean isPng(ResourceLocation texture) throws Exception {
        try (IResource resource = Minecraft.func_71410_x().func_195551_G().func_199002_a(texture);
             InputStream in = resource.func_199027_b()) {
            // ImageIO.read returns null when no installed reader recognises the data; the
            // try-with-resources closes the stream and the resource.
            return ImageIO.read(in) != null;
        }
    }
}
