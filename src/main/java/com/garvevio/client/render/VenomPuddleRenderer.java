/*
 * Draws a flat, uneven pool just above the ground. Its radius grows from 0.35 to 1.85 with the
 * entity's progress value. The disc is a fan of 24 wedges around the centre, and each rim point is
 * pushed in or out by a sine of its index and the entity's variant, so different variants get
 * different outlines. An alternating wobble makes the edge breathe. The stack is popped before the
 * base renderer is called.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.VenomPuddleEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class VenomPuddleRenderer extends EntityRenderer<VenomPuddleEntity> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/venom_puddle.png");

   public VenomPuddleRenderer(EntityRendererManager renderManager) {
      super(renderManager);
   }

   @Override
   public void func_225623_a_(VenomPuddleEntity entity, float entityYaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int packedLight) {
      float progress = entity.getProgress(partialTicks);
      // Linear interpolation: a progress of 0.5 gives a radius of 1.1.
      float radius = MathHelper.func_219799_g(progress, 0.35F, 1.85F);
      // Wobble swings between ±0.08. It is added to each wedge's start radius and subtracted from
      // its end radius, so a shared angle meets exactly only when the wobble is zero.
      float wobble = MathHelper.func_76126_a((entity.field_70173_aa + partialTicks) * 0.28F) * 0.08F;

      stack.func_227860_a_();
      IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
      MatrixStack.Entry entry = stack.func_227866_c_();
      Matrix4f matrix = entry.func_227870_a_();
      Matrix3f normal = entry.func_227872_b_();

      // 24 wedges of 15 degrees each close the full circle.
      int steps = 24;
      for (int i = 0; i < steps; i++) {
         double a0 = i * Math.PI * 2.0 / steps;
         double a1 = (i + 1) * Math.PI * 2.0 / steps;
         // Jitter is ±0.12, so with the wobble a rim point lies within 0.2 of the base radius.
         float r0 = radius + MathHelper.func_76126_a(i * 1.7F + entity.getVariant()) * 0.12F + wobble;
         float r1 = radius + MathHelper.func_76126_a((i + 1) * 1.7F + entity.getVariant()) * 0.12F - wobble;

         // The height of 0.02 lifts the disc just off the ground so it does not flicker against
         // the surface. The centre samples the middle of the texture. The buffer takes four
         // vertices a face, so the second rim point is sent twice.
         vertex(builder, matrix, normal, packedLight, 0, 0.02F, 0, 0.5F, 0.5F, 105, 5, 145, 205);
         // The rim corners are greenish and the centre is purple, so the colour blends across each
         // wedge from the middle outward.
         vertex(builder, matrix, normal, packedLight, (float) Math.cos(a0) * r0, 0.02F, (float) Math.sin(a0) * r0, 0, 1, 55, 180, 42, 195);
         vertex(builder, matrix, normal, packedLight, (float) Math.cos(a1) * r1, 0.02F, (float) Math.sin(a1) * r1, 1, 1, 142, 25, 180, 205);
         vertex(builder, matrix, normal, packedLight, (float) Math.cos(a1) * r1, 0.02F, (float) Math.sin(a1) * r1, 1, 1, 142, 25, 180, 205);
      }

      stack.func_227865_b_();
      // Called after the pop, so base drawing is unaffected by this renderer's stack changes.
      super.func_225623_a_(entity, entityYaw, partialTicks, stack, buffer, packedLight);
   }

   /**
    * The normal is fixed straight up, which matches the horizontal disc.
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
   public ResourceLocation func_110775_a(VenomPuddleEntity entity) {
      return TEXTURE;
   }
}
