package com.garvevio.client.particle;

import net.minecraft.client.particle.IAnimatedSprite;
import net.minecraft.client.particle.IParticleFactory;
import net.minecraft.client.particle.IParticleRenderType;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteTexturedParticle;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.particles.BasicParticleType;

/**
 * Pale snow flake around a Snow Coffin. It falls slowly, shrinks a little and fades out over its
 * lifetime. Like VenomBubbleParticle, every particle shares its Factory's sprite set.
 */
public class SnowCoffinParticle extends SpriteTexturedParticle
{
	private final IAnimatedSprite sprite;

	protected SnowCoffinParticle(ClientWorld world, double x, double y, double z, double motionX, double motionY, double motionZ, IAnimatedSprite sprite)
	{
		super(world, x, y, z, motionX, motionY, motionZ);
		this.sprite = sprite;
		// Gives 22 to 31 ticks.
		this.field_70547_e = 22 + this.field_187136_p.nextInt(10);
		// Gives 0.10 up to just under 0.25.
		this.field_70544_f = 0.1F + this.field_187136_p.nextFloat() * 0.15F;
		// Positive gravity: snow sinks, where the venom bubble's negative gravity makes it rise.
		this.field_70545_g = 0.02F;
		this.func_70538_b(0.92F, 0.96F, 1.0F);
		this.func_82338_g(0.9F);
		this.func_217568_a(sprite);
	}

	@Override
	public void func_189213_a()
	{
		super.func_189213_a();

		this.func_217566_b(this.sprite);
		// Shrinks 1% per tick, to about 0.75 of the start by the end of its life.
		this.field_70544_f *= 0.99F;
		this.func_82338_g(0.9F * (1.0F - (float)this.field_70546_d / (float)this.field_70547_e));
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
			return new SnowCoffinParticle(world, x, y, z, motionX, motionY, motionZ, this.sprite);
		}
	}
}
