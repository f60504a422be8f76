// Stand-in for the Mine Mine no Mi mod: a client particle effect made of several particles.
package xyz.pixelatedw.mineminenomi.particles.effects;

public abstract class ParticleEffect {
    public static class Details {
    }
}
