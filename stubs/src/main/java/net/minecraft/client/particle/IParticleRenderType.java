// Stand-in for Minecraft 1.16.5: how a particle sheet is drawn.
package net.minecraft.client.particle;

public interface IParticleRenderType {
    IParticleRenderType field_217603_c = new IParticleRenderType() { // PARTICLE_SHEET_TRANSLUCENT
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
