// Stand-in for Mine Piece's AIImpactWaveProcedure: on a server level, a mob's impact wave, at the mob.
package net.mcreator.minepiece.procedures;

import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AIImpactWaveProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(world instanceof ServerLevel level)) return;
        Entity wave = new EntityImpactWaveEntity(level);
        wave.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        level.m_7967_(wave);
    }
}
