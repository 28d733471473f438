// Stand-in for Mine Piece's ParticleThunderDarkBlueParticle: starts in its own colour and fades a little each tick.
package net.mcreator.minepiece.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.SpriteSet;

public class ParticleThunderDarkBlueParticle extends Particle {
    public ParticleThunderDarkBlueParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, SpriteSet sprites) {
        super(level, x, y, z);
        m_107253_(0.05F, 0.05F, 0.35F);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        m_107253_(Math.max(0F, f_107227_ - 0.1F), Math.max(0F, f_107228_ - 0.1F), Math.max(0F, f_107229_ - 0.1F));
    }
}
