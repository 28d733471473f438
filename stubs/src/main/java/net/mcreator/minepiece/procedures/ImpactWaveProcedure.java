// Stand-in for Mine Piece's ImpactWaveProcedure: on a server level, spawns an impact wave at x, y, z.
package net.mcreator.minepiece.procedures;

import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ImpactWaveProcedure {
    public static void execute(LevelAccessor world, Entity entity, double x, double y, double z, double rotX, double rotY,
            double targetX, double targetY, double targetZ, double extra) {
        if (entity == null || !(world instanceof ServerLevel level)) return;
        Entity wave = new EntityImpactWaveEntity(level);
        wave.m_6034_(x, y, z);
        level.m_7967_(wave);
    }
}
