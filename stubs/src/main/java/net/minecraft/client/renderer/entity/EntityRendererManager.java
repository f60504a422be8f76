// Stand-in for Minecraft 1.16.5: finds the renderer of an entity (made once per type from its bound factory) and draws entities.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.client.registry.IRenderFactory;
import net.minecraftforge.fml.client.registry.RenderingRegistry;

public class EntityRendererManager {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public synchronized EntityRenderer<?> getRenderer(EntityType<?> type) {
        EntityRenderer<?> renderer = renderers.get(type);
        IRenderFactory<?> factory = RenderingRegistry.factories().get(type);
        if (renderer == null && factory != null) {
            renderer = factory.createRenderFor(this);
            renderers.put(type, renderer);
        }
        return renderer;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) getRenderer(entity.getType());
    }

    // Draws the entity at (x, y, z) relative to the camera; false when its type has no renderer.
    public <T extends Entity> boolean render(T entity, double x, double y, double z, float yaw, float partialTicks,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer == null) {
            return false;
        }
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(x, y, z);
        renderer.func_225623_a_(entity, yaw, partialTicks, matrixStack, buffer, packedLight);
        matrixStack.func_227865_b_();
        return true;
    }
}
