/*
 * Draws the cloud as eight boxes made of coloured quads, with no model. The render method pushes
 * the matrix stack, turns it about the vertical axis and sends each box to block. block expands
 * the box's centre and size into six faces and gives each face its own shade. quad writes the four
 * corners with full-texture UVs, and vertex clamps the colours and writes one vertex. A sine
 * pulse, driven by the tick age plus the partial tick, makes some boxes grow while others shrink,
 * and the stack is popped before returning.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.SugarRainCloudEntity;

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

public class SugarRainCloudRenderer extends EntityRenderer<SugarRainCloudEntity> {
   /**
    * Bound for every face and also returned as the entity texture, and each quad maps the whole
    * image.
    */
   private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/pink_effect.png");

   public SugarRainCloudRenderer(EntityRendererManager renderManager) {
      super(renderManager);
   }

   @Override
   public void func_225623_a_(SugarRainCloudEntity entity, float yaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int light) {
      stack.func_227860_a_();
      // Turns the whole cloud about the vertical axis by the negated yaw that was passed in, so
      // every box below is laid out in this turned frame.
      stack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-yaw));

      IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
      MatrixStack.Entry entry = stack.func_227866_c_();
      Matrix4f matrix = entry.func_227870_a_();
      Matrix3f normal = entry.func_227872_b_();

      // The sine of the age times 0.16 is scaled to the range -0.08 to 0.08, with one cycle about
      // every 39 ticks. At the peak the first box's width goes from 2.6 to 2.68 while the second's
      // goes from 3.2 to 3.12, because the signs alternate.
      float pulse = MathHelper.func_76126_a((entity.field_70173_aa + partialTicks) * 0.16F) * 0.08F;
      // Lower row of four boxes: the pulse changes their widths.
      block(builder, matrix, normal, light, -3.6F, -0.32F, -1.35F, 2.6F + pulse, 0.72F, 1.75F, 255, 170, 232, 150);
      block(builder, matrix, normal, light, -1.75F, -0.42F, -1.75F, 3.2F - pulse, 0.9F, 2.15F, 255, 186, 240, 165);
      block(builder, matrix, normal, light, 1.25F, -0.34F, -1.25F, 2.85F + pulse, 0.82F, 1.9F, 248, 146, 218, 155);
      block(builder, matrix, normal, light, 3.65F, -0.24F, -0.55F, 2.15F - pulse, 0.68F, 1.55F, 255, 197, 245, 140);

      // Upper row, with bottoms raised to about 0.3 to 0.5: here the pulse changes heights instead
      // of widths.
      block(builder, matrix, normal, light, -2.65F, 0.34F, -0.35F, 2.3F, 0.95F + pulse, 1.6F, 255, 214, 250, 175);
      block(builder, matrix, normal, light, -0.25F, 0.52F, -0.72F, 2.75F, 1.12F - pulse, 1.95F, 255, 184, 236, 185);
      block(builder, matrix, normal, light, 2.05F, 0.28F, 0.18F, 2.15F, 0.92F + pulse, 1.45F, 242, 134, 210, 160);
      // The last box takes no pulse, so it stays fixed.
      block(builder, matrix, normal, light, 0.35F, -0.16F, 1.35F, 3.2F, 0.72F, 1.25F, 255, 205, 246, 135);

      // Matches the push above, so the rotation does not leak onto the stack for whatever renders
      // next.
      stack.func_227865_b_();
   }

   /**
    * x and z are the box centre, y is its bottom, and w, h and d are full sizes. For the first
    * box, x = -3.6 and w = 2.6 give minX -4.9 and maxX -2.3, and y = -0.32 with h = 0.72 gives
    * maxY 0.40.
    */
   private void block(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float w, float h, float d,
                      int r, int g, int b, int a) {
      float minX = x - w * 0.5F;
      float maxX = x + w * 0.5F;
      float minY = y;
      float maxY = y + h;
      float minZ = z - d * 0.5F;
      float maxZ = z + d * 0.5F;

      quad(builder, matrix, normal, light, minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ, r, g, b, a, 0, 0, 1);
      // Each face shifts the base colour to fake lighting: the top is brightest, the bottom
      // darkest and the sides in between. These offsets can leave 0 to 255, which vertex clamps.
      quad(builder, matrix, normal, light, maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ, r - 18, g - 16, b - 10, a, 0, 0, -1);
      quad(builder, matrix, normal, light, minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ, r + 12, g, b, a, -1, 0, 0);
      quad(builder, matrix, normal, light, maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, r - 8, g - 6, b - 4, a, 1, 0, 0);
      // The top face also gets 20 more alpha, capped at 220, so a = 150 becomes 170.
      quad(builder, matrix, normal, light, minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ, minX, maxY, minZ, r + 20, g + 18, b + 10, Math.min(220, a + 20), 0, 1, 0);
      // Darkest face: r = 242 becomes 207.
      quad(builder, matrix, normal, light, minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ, minX, minY, maxZ, r - 35, g - 26, b - 18, a, 0, -1, 0);
   }

   /**
    * Sends the corners in the given order with UVs (0,0), (1,0), (1,1) and (0,1), and with one
    * colour and one normal for all four.
    */
   private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1,
                     float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4,
                     int r, int g, int b, int a, float nx, float ny, float nz) {
      vertex(builder, matrix, normal, light, x1, y1, z1, 0, 0, r, g, b, a, nx, ny, nz);
      vertex(builder, matrix, normal, light, x2, y2, z2, 1, 0, r, g, b, a, nx, ny, nz);
      vertex(builder, matrix, normal, light, x3, y3, z3, 1, 1, r, g, b, a, nx, ny, nz);
      vertex(builder, matrix, normal, light, x4, y4, z4, 0, 1, r, g, b, a, nx, ny, nz);
   }

   /**
    * Each channel is clamped to 0 to 255 because block's offsets can overflow: 255 + 20 gives 275,
    * which becomes 255. The normal is transformed by the stack's normal matrix, and no overlay is
    * applied.
    */
   private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z,
                       float u, float v, int r, int g, int b, int a, float nx, float ny, float nz) {
      builder.func_227888_a_(matrix, x, y, z)
            .func_225586_a_(MathHelper.func_76125_a(r, 0, 255), MathHelper.func_76125_a(g, 0, 255), MathHelper.func_76125_a(b, 0, 255),
                  MathHelper.func_76125_a(a, 0, 255))
            .func_225583_a_(u, v)
            .func_227891_b_(OverlayTexture.field_229196_a_)
            .func_227886_a_(light)
            .func_227887_a_(normal, nx, ny, nz)
            .func_181675_d();
   }

   @Override
   public ResourceLocation func_110775_a(SugarRainCloudEntity entity) {
      return TEXTURE;
   }
}
