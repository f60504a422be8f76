/*
 * Draws the entity entirely from coloured boxes built in code. func_225623_a_ turns and sways the
 * matrix stack, then picks colours from entity.getVariant(). It emits fixed boxes, two limbs, two
 * claws and a row of five small boxes. limb and claw compose boxes, box emits six quads and quad
 * emits four vertices with u and v from their positions. vertex writes each vertex with its colour
 * channels bounded to 0–255.
 */
package com.garvevio.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;
import com.garvevio.entities.BakuSoldierEntity;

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

public class BakuSoldierRenderer extends EntityRenderer<BakuSoldierEntity>
{
	private static final ResourceLocation TEXTURE = new ResourceLocation("garvevio", "textures/entity/baku_soldier.png");

	public BakuSoldierRenderer(EntityRendererManager renderManager)
	{
		super(renderManager);
		this.field_76989_e = 1.0F;
	}

	@Override
	public void func_225623_a_(BakuSoldierEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight)
	{
		matrixStack.func_227860_a_();
		matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F - MathHelper.func_219799_g(partialTicks, entity.field_70126_B, entity.field_70177_z)));
		// The sway is driven by field_70173_aa plus partialTicks, so it moves between frames as
		// well as between ticks. 0.28 sets its rate, and 0.08 scales it before it shifts the whole
		// figure along z.
		float sway = MathHelper.func_76126_a((entity.field_70173_aa + partialTicks) * 0.28F) * 0.08F;
		matrixStack.func_227861_a_(0.0D, 0.0D, sway);

		IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
		MatrixStack.Entry pose = matrixStack.func_227866_c_();
		Matrix4f matrix = pose.func_227870_a_();
		Matrix3f normal = pose.func_227872_b_();
		// Variant 1 swaps only the flesh colour and variant 2 only the metal colour. Any other
		// value keeps the defaults 145,96,82 and 152,145,158, and the rust colour is the same for
		// every variant.
		int variant = entity.getVariant();
		int fleshR = variant == 1 ? 95 : 145;
		int fleshG = variant == 1 ? 72 : 96;
		int fleshB = variant == 1 ? 58 : 82;
		int metalR = variant == 2 ? 115 : 152;
		int metalG = variant == 2 ? 72 : 145;
		int metalB = variant == 2 ? 40 : 158;
		int rustR = 154;
		int rustG = 78;
		int rustB = 28;

		box(builder, matrix, normal, packedLight, -0.62F, 0.55F, -0.34F, 0.62F, 2.12F, 0.38F, fleshR, fleshG, fleshB, 255);
		box(builder, matrix, normal, packedLight, -0.72F, 1.05F, -0.43F, 0.72F, 1.82F, 0.47F, metalR, metalG, metalB, 238);
		box(builder, matrix, normal, packedLight, -0.34F, 2.02F, -0.31F, 0.34F, 2.72F, 0.31F, fleshR + 25, fleshG + 15, fleshB + 18, 255);
		box(builder, matrix, normal, packedLight, -0.36F, 2.34F, -0.36F, 0.36F, 2.86F, -0.27F, metalR + 35, metalG + 35, metalB + 35, 245);
		box(builder, matrix, normal, packedLight, -0.31F, 2.70F, -0.08F, -0.10F, 3.35F, 0.08F, fleshR + 65, fleshG + 35, fleshB + 50, 245);
		box(builder, matrix, normal, packedLight, 0.10F, 2.70F, -0.08F, 0.31F, 3.35F, 0.08F, fleshR + 65, fleshG + 35, fleshB + 50, 245);
		box(builder, matrix, normal, packedLight, -0.48F, 2.18F, -0.38F, -0.20F, 2.46F, -0.43F, 18, 18, 22, 255);

		// limb pads the x range by 0.16 and z by 0.17 on each side. The left limb therefore covers
		// x -1.61 to -0.79, y 0.34 to 1.24 and z -0.29 to 0.35.
		limb(builder, matrix, normal, packedLight, -0.95F, 1.24F, -0.12F, -1.45F, 0.34F, 0.18F, metalR, metalG, metalB, rustR, rustG, rustB);
		limb(builder, matrix, normal, packedLight, 0.95F, 1.24F, -0.12F, 1.45F, 0.34F, 0.18F, metalR, metalG, metalB, rustR, rustG, rustB);
		// The claws sit just below and outside the limb ends, at x ±1.53 and y 0.16 against the
		// limbs' ±1.45 and 0.34. The boolean only picks which way the blades extend.
		claw(builder, matrix, normal, packedLight, -1.53F, 0.16F, 0.10F, true);
		claw(builder, matrix, normal, packedLight, 1.53F, 0.16F, 0.10F, false);

		box(builder, matrix, normal, packedLight, -0.44F, 0.0F, -0.23F, -0.13F, 0.64F, 0.23F, metalR - 30, metalG - 25, metalB - 20, 255);
		box(builder, matrix, normal, packedLight, 0.13F, 0.0F, -0.23F, 0.44F, 0.64F, 0.23F, metalR - 30, metalG - 25, metalB - 20, 255);
		box(builder, matrix, normal, packedLight, -0.60F, -0.08F, -0.42F, -0.06F, 0.12F, 0.34F, rustR, rustG, rustB, 245);
		box(builder, matrix, normal, packedLight, 0.06F, -0.08F, -0.42F, 0.60F, 0.12F, 0.34F, rustR, rustG, rustB, 245);

		// Five boxes start at x -0.44, -0.22, 0, 0.22 and 0.44, each 0.08 wide. They sit at z
		// -0.50 to -0.44, just in front of the metal box whose front is at -0.43.
		for (int i = 0; i < 5; ++i)
		{
			float x = -0.44F + i * 0.22F;
			box(builder, matrix, normal, packedLight, x, 1.83F, -0.50F, x + 0.08F, 1.91F, -0.44F, rustR + 30, rustG + 22, rustB + 8, 255);
		}

		// Closes the func_227860_a_ level opened at the start before calling super, so super gets
		// the stack without the rotation and sway applied above.
		matrixStack.func_227865_b_();
		super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
	}

	/**
	 * Builds the limb as the bounding box of its two end points plus a band 0.12 tall starting at
	 * mid-height. The band is 0.04 wider in x and 0.05 deeper in z on each side; for the left limb
	 * it runs from y 0.79 to 0.91. z0 and z1 are padded but not sorted, so z0 must be the smaller.
	 */
	private void limb(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float z0, float x1, float y1, float z1, int mr, int mg, int mb, int rr, int rg, int rb)
	{
		float minX = Math.min(x0, x1) - 0.16F;
		float maxX = Math.max(x0, x1) + 0.16F;
		float minY = Math.min(y0, y1);
		float maxY = Math.max(y0, y1);
		box(builder, matrix, normal, light, minX, minY, z0 - 0.17F, maxX, maxY, z1 + 0.17F, mr, mg, mb, 245);
		box(builder, matrix, normal, light, minX - 0.04F, (minY + maxY) * 0.5F, z0 - 0.22F, maxX + 0.04F, (minY + maxY) * 0.5F + 0.12F, z1 + 0.22F, rr, rg, rb, 245);
	}

	/**
	 * Draws a dark 0.36 cube centred on the point plus two blades. The blades reach from 0.04 to
	 * 0.46 out on the side chosen by side, and from 0.50 below to 0.02 above the point, split
	 * across z by a 0.16 gap. For the left claw at x -1.53 they span x -1.99 to -1.57.
	 */
	private void claw(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, boolean left)
	{
		float side = left ? -1.0F : 1.0F;
		box(builder, matrix, normal, light, x - 0.18F, y - 0.18F, z - 0.18F, x + 0.18F, y + 0.18F, z + 0.18F, 35, 38, 45, 255);
		box(builder, matrix, normal, light, x + side * 0.04F, y - 0.50F, z - 0.26F, x + side * 0.46F, y + 0.02F, z - 0.08F, 178, 188, 194, 255);
		box(builder, matrix, normal, light, x + side * 0.04F, y - 0.50F, z + 0.08F, x + side * 0.46F, y + 0.02F, z + 0.26F, 178, 188, 194, 255);
	}

	/**
	 * Emits the z1, z0, x0 and x1 faces, then the top at y1 lightened by 18 and the bottom at y0
	 * darkened by 28 with a floor of 0. The vertex order of each face follows from giving the
	 * corners in min/max order.
	 */
	private void box(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x0, float y0, float z0, float x1, float y1, float z1, int red, int green, int blue, int alpha)
	{
		quad(builder, matrix, normal, light, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1, red, green, blue, alpha);
		quad(builder, matrix, normal, light, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0, red, green, blue, alpha);
		quad(builder, matrix, normal, light, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0, red, green, blue, alpha);
		quad(builder, matrix, normal, light, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1, red, green, blue, alpha);
		quad(builder, matrix, normal, light, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0, red + 18, green + 18, blue + 18, alpha);
		quad(builder, matrix, normal, light, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1, Math.max(0, red - 28), Math.max(0, green - 28), Math.max(0, blue - 28), alpha);
	}

	private void quad(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x1, float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3, float x4, float y4, float z4, int red, int green, int blue, int alpha)
	{
		vertex(builder, matrix, normal, light, x1, y1, z1, u(x1, z1), v(y1, z1), red, green, blue, alpha);
		vertex(builder, matrix, normal, light, x2, y2, z2, u(x2, z2), v(y2, z2), red, green, blue, alpha);
		vertex(builder, matrix, normal, light, x3, y3, z3, u(x3, z3), v(y3, z3), red, green, blue, alpha);
		vertex(builder, matrix, normal, light, x4, y4, z4, u(x4, z4), v(y4, z4), red, green, blue, alpha);
	}

	// Texture coordinates are derived from the vertex position so faces sample varied texels
	private float u(float x, float z)
	{
		return 0.12F + MathHelper.func_226164_h_(x * 0.19F + z * 0.11F + 32.0F) * 0.22F;
	}

	/**
	 * Takes the same form as u, but mixes y and z where u mixes x and z. Both add the same 32.0
	 * shift before calling func_226164_h_.
	 */
	private float v(float y, float z)
	{
		return 0.12F + MathHelper.func_226164_h_(y * 0.17F + z * 0.07F + 32.0F) * 0.22F;
	}

	/**
	 * Red, green and blue are bounded to 0–255 with func_76125_a, which absorbs offsets such as
	 * the top face's +18. Alpha is passed through as given, and every vertex gets
	 * OverlayTexture.field_229196_a_ and the normal (0, 1, 0) through the normal matrix.
	 */
	private void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, int light, float x, float y, float z, float u, float v, int red, int green, int blue, int alpha)
	{
		builder.func_227888_a_(matrix, x, y, z)
				.func_225586_a_(MathHelper.func_76125_a(red, 0, 255), MathHelper.func_76125_a(green, 0, 255), MathHelper.func_76125_a(blue, 0, 255), alpha)
				.func_225583_a_(u, v)
				.func_227891_b_(OverlayTexture.field_229196_a_)
				.func_227886_a_(light)
				.func_227887_a_(normal, 0.0F, 1.0F, 0.0F)
				.func_181675_d();
	}

	@Override
	public ResourceLocation func_110775_a(BakuSoldierEntity entity)
	{
		return TEXTURE;
	}
}
