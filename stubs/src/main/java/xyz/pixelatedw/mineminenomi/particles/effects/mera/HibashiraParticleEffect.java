// Stand-in for the Mine Mine no Mi mod: the fire pillar particle effect.
package xyz.pixelatedw.mineminenomi.particles.effects.mera;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class HibashiraParticleEffect extends ParticleEffect {
    public static final ParticleEffect.Details NO_DETAILS = new ParticleEffect.Details();
}
