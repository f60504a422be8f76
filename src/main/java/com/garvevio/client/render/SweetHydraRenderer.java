/*
 * Draws a segmented body: six small boxes in a row along z, each swaying sideways on its own phase
 * of a sine wave, then a larger head box at the front. The orientation comes from the entity's own
 * yaw and pitch, not from the yaw argument. box builds four side faces, quad gives them UVs, and
 * vertex writes each corner with a fixed upward normal.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.SweetHydraEntity;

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

public class SweetHydraRenderer extends EntityRenderer<SweetHydraEntity> {
   private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

   public SweetHydraRenderer(EntityRendererManager renderManager) {
      super(renderManager);
   }

   @Override
   public void func_225623_a_(SweetHydraEntity entity, float yaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int light) {
      stack.func_227860_a_();
      // Yaw is applied to the stack first, so the pitch below tilts the body about its own
      // sideways axis after it has been turned.
      stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(entity.field_70177_z));
      stack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(entity.field_70125_A));

      IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
      MatrixStack.Entry entry = stack.func_227866_c_();
      Matrix4f matrix = entry.func_227870_a_();
      Matrix3f normal = entry.func_227872_b_();

      for (int i = 0; i < 6; i++) {
         // Segments start every 0.55 and are 0.5 deep, leaving 0.05 gaps. The sixth segment, i =
         // 5, spans 0.95 to 1.45, and the head begins at 1.55.
         float z = -1.8F + i * 0.55F;
         // Adding i to the phase puts each segment one radian behind the last, so the body ripples
         // instead of sliding as one piece. The sideways swing is at most 0.25.
         float wave = MathHelper.func_76126_a((entity.field_70173_aa + partialTicks) * 0.35F + i) * 0.25F;
         // Each segment is 0.7 wide and 0.7 tall, centred on the axis and then shifted by its
         // wave.
         box(builder, matrix, normal, light, -0.35F + wave, -0.35F, z, 0.35F + wave, 0.35F, z + 0.5F, 255, 110, 205, 210);
      }

      // The head stays still: 1.5 wide, 1.1 tall and 0.8 deep.
      box(builder, matrix, normal, light, -0.75F, -0.55F, 1.55F, 0.75F, 0.55F, 2.35F, 255, 235, 250, 235);
      stack.func_227865_b_();
   }

   /**
    * Emits only the faces at z1, z0, x0 and x1. There are no top or bottom faces, so the boxes are
    * open when seen from above or below.
    */
   private void box(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float z0,
                    float x1, float y1, float z1, int r, int g, int b, int a) {
      quad(builder, matrix, normal, light, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, r, g, b, a);
      quad(builder, matrix, normal, light, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, r, g, b, a);
      quad(builder, matrix, normal, light, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, r, g, b, a);
      quad(builder, matrix, normal, light, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, r, g, b, a);
   }

   /**
    * Gives the corners UVs (0,0), (1,0), (1,1) and (0,1) in the order they are passed.
    */
   private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1,
                     float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4,
                     int r, int g, int b, int a) {
      vertex(builder, matrix, normal, light, x1, y1, z1, 0, 0, r, g, b, a);
      vertex(builder, matrix, normal, light, x2, y2, z2, 1, 0, r, g, b, a);
      vertex(builder, matrix, normal, light, x3, y3, z3, 1, 1, r, g, b, a);
      vertex(builder, matrix, normal, light, x4, y4, z4, 0, 1, r, g, b, a);
   }

   /**
    * Colours are passed through without clamping, so callers must keep them within 0 to 255. The
    * normal is always straight up, whatever the face.
    */
   private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z,
                       float u, float v, int r, int g, int b, int a) {
      builder.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(r, g, b, a)
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(light)
            .func_227887_a_(normal, 0, 1, 0)
            .func_181675_d();
   }

   @Override
   public ResourceLocation func_110775_a(SweetHydraEntity entity) {
      return TEXTURE;
   }
}
