/*
 * Draws a layered, tapering trail made of three flat ribbons, each a single quad, lying at
 * increasing heights. Their length and width swell and shrink on sine waves of the entity's age.
 * The stack is turned by the yaw interpolated for this frame and popped before the base renderer
 * is called.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.VenomHydraEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class VenomHydraRenderer extends EntityRenderer<VenomHydraEntity> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("mineminenomi", "textures/abilities/venom_road.png");

   public VenomHydraRenderer(EntityRendererManager renderManager) {
      super(renderManager);
      // The shadow radius, inherited from EntityRenderer.
      this.field_76989_e = 0.25F;
   }

   @Override
   public void func_225623_a_(VenomHydraEntity entity, float entityYaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int packedLight) {
      stack.func_227860_a_();
      // Interpolates between the previous and current yaw by the partial tick, so the trail turns
      // smoothly between ticks rather than in steps.
      stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z)));

      float age = entity.field_70173_aa + partialTicks;
      // Length ranges from 2.65 to 2.95 and width from 0.51 to 0.59. The different rates, 0.2 and
      // 0.35, keep the two from pulsing in step.
      float length = 2.8F + MathHelper.func_76126_a(age * 0.2F) * 0.15F;
      float width = 0.55F + MathHelper.func_76126_a(age * 0.35F) * 0.04F;

      IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
      MatrixStack.Entry entry = stack.func_227866_c_();
      Matrix4f matrix = entry.func_227870_a_();
      Matrix3f normal = entry.func_227872_b_();

      // Each higher layer is narrower and shorter: the second is 0.65 of the width and 0.82 of the
      // length at y 0.34, and the third is 0.35 and 0.62 at y 0.72.
      ribbon(builder, matrix, normal, packedLight, -width, 0.05F, -0.25F, width, 0.05F, length, 100, 20, 145, 220);
      ribbon(builder, matrix, normal, packedLight, -width * 0.65F, 0.34F, 0.15F, width * 0.65F, 0.34F, length * 0.82F, 35, 205, 50, 190);
      ribbon(builder, matrix, normal, packedLight, -width * 0.35F, 0.72F, 0.65F, width * 0.35F, 0.72F, length * 0.62F, 135, 30, 190, 185);

      stack.func_227865_b_();
      // Called after the pop, so the base drawing sees the stack without this rotation.
      super.func_225623_a_(entity, entityYaw, partialTicks, stack, buffer, packedLight);
   }

   /**
    * The near edge spans x0 to x1 around z0, with its second corner pushed 0.2 further out. The
    * far corners are pulled in to a quarter of x, which makes the taper: a width of 0.55 narrows
    * from ±0.55 to ±0.1375. The first and last corners use y and the middle two use y1, and
    * callers pass the same value for both.
    */
   private void ribbon(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y, float z0, float x1, float y1, float z1, int r, int g, int b, int a) {
      vertex(builder, matrix, normal, light, x0, y, z0, 0, 0, r, g, b, a);
      vertex(builder, matrix, normal, light, x1, y1, z0 + 0.2F, 1, 0, r, g, b, a);
      vertex(builder, matrix, normal, light, x1 * 0.25F, y1, z1, 1, 1, r, g, b, a);
      vertex(builder, matrix, normal, light, x0 * 0.25F, y, z1 - 0.2F, 0, 1, r, g, b, a);
   }

   /**
    * Every vertex gets an upward normal, which fits the flat ribbons.
    */
   private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int r, int g, int b, int a) {
      builder.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(light)
            .func_227887_a_(normal, 0, 1, 0)
            .func_181675_d();
   }

   @Override
   public ResourceLocation func_110775_a(VenomHydraEntity entity) {
      return TEXTURE;
   }
}
