// Stand-in for Mine Piece's GalaxyImpactProcedure: on a server level, spawns an impact wave at x, y, z.
package net.mcreator.minepiece.procedures;

import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class GalaxyImpactProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !(world instanceof ServerLevel level)) return;
        Entity wave = new EntityImpactWaveEntity(level);
        wave.m_6034_(x, y, z);
        level.m_7967_(wave);
    }
}
