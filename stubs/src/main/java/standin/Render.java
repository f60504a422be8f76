// Stand-in host part: lists the renderers and particle factories bound, and draws a world's entities through their renderers.
package standin;

import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.particles.ParticleType;
import net.minecraft.world.World;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public final class Render {
    public static final int FULL_BRIGHT = 0xF000F0;

    private Render() {
    }

    public static void printBindings(PrintStream out) {
        EntityRendererManager manager = Minecraft.func_71410_x().getEntityRenderDispatcher();
        Map<String, String> renderers = new TreeMap<>();
        // factories() hands out the renderer factories registered so far, keyed by entity type;
        // Forge's RenderingRegistry keeps that map private.
        for (EntityType<?> type : RenderingRegistry.factories().keySet()) {
            renderers.put(String.valueOf(type.getRegistryName()), manager.getRenderer(type).getClass().getSimpleName());
        }
        out.println("== renderers bound: " + renderers.size() + " ==");
        renderers.forEach((id, renderer) -> out.println(id + " " + renderer));
        Map<String, String> particles = new TreeMap<>();
        for (Map.Entry<ParticleType<?>, IParticleFactory<?>> e : Minecraft.func_71410_x().field_71452_i.factories().entrySet()) {
            particles.put(String.valueOf(e.getKey().getRegistryName()), e.getValue().getClass().getName().replaceFirst(".*\\.", ""));
        }
        out.println("== particle factories bound: " + particles.size() + " ==");
        particles.forEach((id, factory) -> out.println(id + " " + factory));
    }

    // Draws one entity at its place (camera at the origin, partial tick 0) and returns the buffers it filled.
    public static Map<RenderType, BufferBuilder> draw(Entity entity) {
        // This Impl is built with no arguments and keeps each BufferBuilder it fills, for
        // buffers() to hand back; Minecraft's IRenderTypeBuffer.Impl is built from a shared
        // builder and a map of fixed buffers, and draws each batch when it ends.
        IRenderTypeBuffer.Impl buffers = new IRenderTypeBuffer.Impl();
        MatrixStack stack = new MatrixStack();
        Minecraft.func_71410_x().getEntityRenderDispatcher().render(entity, entity.getX(), entity.getY(), entity.getZ(),
                entity.field_70177_z, 0.0F, stack, buffers, FULL_BRIGHT);
        if (!stack.clear()) {
            throw new IllegalStateException(entity.getType().getId() + ": pushPose without popPose");
        }
        return buffers.buffers();
    }

    public static void render(World world, PrintStream out) {
        out.println("== render ==");
        EntityRendererManager manager = Minecraft.func_71410_x().getEntityRenderDispatcher();
        Map<String, Integer> perTexture = new TreeMap<>();
        for (Entity entity : world.getEntityList()) {
            EntityRenderer<?> renderer = manager.getRenderer(entity);
            StringBuilder line = new StringBuilder(String.format("%s at %.2f, %.2f, %.2f: ",
                    entity.getType().getId(), entity.getX(), entity.getY(), entity.getZ()));
            if (renderer == null) {
                out.println(line.append("no renderer"));
                continue;
            }
            line.append(renderer.getClass().getSimpleName());
            Map<RenderType, BufferBuilder> buffers = draw(entity);
            for (Map.Entry<RenderType, BufferBuilder> e : buffers.entrySet()) {
                int count = e.getValue().vertices().size();
                line.append(", ").append(count).append(" vertices ").append(e.getKey());
                perTexture.merge(e.getKey().texture().toString(), count, Integer::sum);
            }
            out.println(buffers.isEmpty() ? line.append(", nothing drawn") : line);
        }
        out.println("== vertices per texture ==");
        perTexture.forEach((texture, count) -> out.println(texture + " " + count));
    }
}
