/*
 * A particle that rises, swells and fades. Factory passes its one IAnimatedSprite to every
 * particle it builds. The constructor randomises field_70547_e and field_70544_f. Each
 * func_189213_a call then advances the sprite, grows the particle and recomputes the fade.
 */
package com.garvevio.client.particle;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;

public class VenomBubbleParticle extends SpriteTexturedParticle
{
	private final IAnimatedSprite sprite;

	protected VenomBubbleParticle(ClientWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, IAnimatedSprite sprite)
	{
		super(world, x, y, z, motionX, motionY, motionZ);
		this.sprite = sprite;
		// This is 18 plus 0 to 9, so the result runs from 18 to 27. It is the divisor of the fade
		// computed on each func_189213_a call.
		this.field_70547_e = 18 + this.field_187136_p.nextInt(10);
		this.field_70544_f = 0.16F + this.field_187136_p.nextFloat() * 0.2F;
		this.field_70545_g = -0.02F;
		this.func_70538_b(0.45F, 0.05F, 0.62F);
		this.func_82338_g(0.88F);
		this.func_217568_a(sprite);
	}

	@Override
	public void func_189213_a()
	{
		super.func_189213_a();

		this.func_217566_b(this.sprite);
		this.field_187130_j += 0.012D;
		// The growth compounds on every call: after 20 calls the value is about 1.35 times its
		// start (1.015^20 ≈ 1.347).
		this.field_70544_f *= 1.015F;
		// This uses the same 0.88 as the constructor, so the value is unchanged while
		// field_70546_d is 0. With field_70547_e of 20 and field_70546_d of 10 it is 0.44.
		this.func_82338_g(0.88F * (1.0F - (float)this.field_70546_d / (float)this.field_70547_e));
	}

	public IParticleRenderType func_217558_b()
	{
		return IParticleRenderType.field_217603_c;
	}

	public static class Factory implements IParticleFactory<BasicParticleType>
	{
		private final IAnimatedSprite sprite;

		public Factory(IAnimatedSprite sprite)
		{
			this.sprite = sprite;
		}

		@Override
		public Particle func_199234_a(BasicParticleType type, ClientWorld world, double x, double y, double z, double motionX, double motionY, double motionZ)
		{
			return new VenomBubbleParticle(world, x, y, z, motionX, motionY, motionZ, this.sprite);
		}
	}
}
