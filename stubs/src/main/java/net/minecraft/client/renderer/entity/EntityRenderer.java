// Stand-in for Minecraft 1.16.5: base of entity renderers; the base render (the name tag) draws nothing here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

public abstract class EntityRenderer<T extends Entity> {
    protected float field_76989_e; // shadowRadius

    protected EntityRenderer(EntityRendererManager manager) {
    }

    // render
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
    }

    // getTextureLocation
    public abstract ResourceLocation func_110775_a(T entity);
}
