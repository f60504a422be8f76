/*
 * Draws a translucent, open-bottomed box around the stack origin. It has four walls 6 high at ±4.4
 * on x and z and a flat top at y 6, each a quad sent by wall with the full 0–1 texture range. The
 * entity argument is not read, so every instance looks the same.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.BarrierCrashEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class BarrierCrashRenderer extends EntityRenderer<BarrierCrashEntity>
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/barrier_trap.png");

	public BarrierCrashRenderer(EntityRendererManager renderManager)
	{
		super(renderManager);
		this.field_76989_e = 4.0F;
	}

	@Override
	public void func_225623_a_(BarrierCrashEntity entity, float yaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int light)
	{
		matrixStack.func_227860_a_();
		IVertexBuilder b = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
		MatrixStack.Entry e = matrixStack.func_227866_c_();
		Matrix4f m = e.func_227870_a_();
		Matrix3f n = e.func_227872_b_();
		// This is the half-width, so the box spans 8.8 units on both x and z.
		float r = 4.4F;
		wall(b, m, n, light, -r, 0, -r, r, 0, -r, r, 6, -r, -r, 6, -r);
		wall(b, m, n, light, r, 0, -r, r, 0, r, r, 6, r, r, 6, -r);
		wall(b, m, n, light, r, 0, r, -r, 0, r, -r, 6, r, r, 6, r);
		wall(b, m, n, light, -r, 0, r, -r, 0, -r, -r, 6, -r, -r, 6, r);
		wall(b, m, n, light, -r, 6, -r, r, 6, -r, r, 6, r, -r, 6, r);
		matrixStack.func_227865_b_();
	}

	/**
	 * Maps the first two corners to v 1 and the last two to v 0. On the four side walls this puts
	 * v 1 along the bottom edge at y 0.
	 */
	private void wall(IVertexBuilder b, Matrix4f m, Matrix3f n, int light, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4)
	{
		vertex(b, m, n, light, x1, y1, z1, 0, 1);
		vertex(b, m, n, light, x2, y2, z2, 1, 1);
		vertex(b, m, n, light, x3, y3, z3, 1, 0);
		vertex(b, m, n, light, x4, y4, z4, 0, 0);
	}

	private void vertex(IVertexBuilder b, Matrix4f m, Matrix3f n, int light, float x, float y, float z, float u, float v)
	{
		// Every vertex gets the colour 135,235,255 and alpha 135, so tint and translucency are
		// fixed here rather than per wall.
		b.func_227888_a_(m, x, y, z).func_225586_a_(135, 235, 255, 135).func_225583_a_(u, v).func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light).func_227887_a_(n, 0, 1, 0).func_181675_d();
	}

	@Override
	public ResourceLocation func_110775_a(BarrierCrashEntity entity)
	{
		return TEXTURE;
	}
}
