/*
 * Draws a flat disc and, while entity.isActive() is true, four walls around it. func_225623_a_
 * reads the progress and active state and derives a radius and alpha from them. ring then emits
 * the disc and wall the sides, all through vertex with one fixed colour.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.BarrierTrapEntity;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;

public class BarrierTrapRenderer extends EntityRenderer<BarrierTrapEntity>
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/barrier_trap.png");

	public BarrierTrapRenderer(EntityRendererManager renderManager)
	{
		super(renderManager);
	}

	@Override
	public void func_225623_a_(BarrierTrapEntity entity, float entityYaw, float partialTicks, MatrixStack stack, IRenderTypeBuffer buffer, int packedLight)
	{
		stack.func_227860_a_();
		MatrixStack.Entry entry = stack.func_227866_c_();
		Matrix4f matrix = entry.func_227870_a_();
		Matrix3f normal = entry.func_227872_b_();
		IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
		float progress = entity.getProgress(partialTicks);
		// While active, the radius comes from func_219799_g over progress with bounds 0.60 and
		// 1.45, so it follows getProgress between frames. When inactive it stays at 0.45 and the
		// walls below are skipped.
		float radius = entity.isActive() ? MathHelper.func_219799_g(progress, 0.60F, 1.45F) : 0.45F;
		int alpha = entity.isActive() ? 145 : 95;

		ring(builder, matrix, normal, packedLight, radius, alpha);
		// The walls share the ring's radius, so they form a square of side 2 × radius and height
		// 2.8 enclosing the disc.
		if (entity.isActive())
		{
			wall(builder, matrix, normal, packedLight, -radius, 0.0F, -radius, radius, 2.8F, -radius, alpha);
			wall(builder, matrix, normal, packedLight, radius, 0.0F, -radius, radius, 2.8F, radius, alpha);
			wall(builder, matrix, normal, packedLight, radius, 0.0F, radius, -radius, 2.8F, radius, alpha);
			wall(builder, matrix, normal, packedLight, -radius, 0.0F, radius, -radius, 2.8F, -radius, alpha);
		}
		stack.func_227865_b_();
		super.func_225623_a_(entity, entityYaw, partialTicks, stack, buffer, packedLight);
	}

	/**
	 * Splits the circle into 20 segments of 2π/20 (18 degrees) each, drawn at y 0.04 just above
	 * the stack origin. Segment 0 runs from angle 0 to about 0.314 radians.
	 */
	private void ring(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float radius, int alpha)
	{
		int steps = 20;
		float y = 0.04F;
		for (int i = 0; i < steps; ++i)
		{
			double a0 = i * Math.PI * 2.0D / steps;
			double a1 = (i + 1) * Math.PI * 2.0D / steps;
			// Each segment sends the centre plus two rim points, with the centre always at uv 0.5,
			// 0.5. The buffer takes four vertices a face, so the second rim point is sent twice.
			vertex(builder, matrix, normal, light, 0.0F, y, 0.0F, 0.5F, 0.5F, alpha);
			vertex(builder, matrix, normal, light, (float)Math.cos(a0) * radius, y, (float)Math.sin(a0) * radius, 0.0F, 1.0F, alpha);
			vertex(builder, matrix, normal, light, (float)Math.cos(a1) * radius, y, (float)Math.sin(a1) * radius, 1.0F, 1.0F, alpha);
			vertex(builder, matrix, normal, light, (float)Math.cos(a1) * radius, y, (float)Math.sin(a1) * radius, 1.0F, 1.0F, alpha);
		}
	}

	/**
	 * The quad runs from (x0, z0) to (x1, z1) along the bottom at y0, then back along the top at
	 * y1. u is 0 on the first corner and 1 on the second.
	 */
	private void wall(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float z0, float x1, float y1, float z1, int alpha)
	{
		vertex(builder, matrix, normal, light, x0, y0, z0, 0.0F, 1.0F, alpha);
		vertex(builder, matrix, normal, light, x1, y0, z1, 1.0F, 1.0F, alpha);
		vertex(builder, matrix, normal, light, x1, y1, z1, 1.0F, 0.0F, alpha);
		vertex(builder, matrix, normal, light, x0, y1, z0, 0.0F, 0.0F, alpha);
	}

	private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int alpha)
	{
		// The colour is fixed at 150,230,255 and only alpha is passed in. The active and inactive
		// states therefore differ in shape, size and alpha only.
		builder.func_227888_a_(matrix, x, y, z)
				.func_225586_a_(150, 230, 255, alpha)
				.func_225583_a_(u, v)
				.func_227891_b_(OverlayTexture.field_229196_a_)
				.func_227886_a_(light)
				.func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
				.func_181675_d();
	}

	@Override
	public ResourceLocation func_110775_a(BarrierTrapEntity entity)
	{
		return TEXTURE;
	}
}
