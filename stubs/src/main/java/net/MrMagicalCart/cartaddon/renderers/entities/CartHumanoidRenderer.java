// Stand-in for the cart add-on: draws a humanoid model with the renderer's texture, facing the entity's yaw.
package net.MrMagicalCart.cartaddon.renderers.entities;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;

public class CartHumanoidRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
    protected final M model;
    protected ResourceLocation texture;

    public CartHumanoidRenderer(EntityRendererManager manager, M model, String name) {
        super(manager);
        this.model = model;
        this.texture = new ResourceLocation("cartaddon", "textures/entities/" + name + ".png");
        this.field_76989_e = 0.5F;
    }

    @Override
    public void func_225623_a_(T entity, float entityYaw, float partialTicks, MatrixStack ms, IRenderTypeBuffer buffer, int packedLight) {
        ms.func_227860_a_();
        ms.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z)));
        scale(entity, ms, partialTicks);
        // model space is y-down, 24 pixels from the feet to the pivot of the body
        ms.func_227862_a_(-1.0F, -1.0F, 1.0F);
        ms.func_227861_a_(0.0D, -1.501D, 0.0D);
        model.renderToBuffer(ms, buffer.getBuffer(RenderType.func_228640_c_(func_110775_a(entity))), packedLight,
                OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
        ms.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, ms, buffer, packedLight);
    }

    public void scale(T entity, MatrixStack ms, float partialTickTime) {
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return texture;
    }
}
