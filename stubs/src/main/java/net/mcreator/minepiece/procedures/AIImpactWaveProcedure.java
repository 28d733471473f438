// Stand-in for Mine Piece's AIImpactWaveProcedure: a mob's impact wave, at the mob.
package net.mcreator.minepiece.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AIImpactWaveProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        double x = entity.m_20185_(), y = entity.m_20186_(), z = entity.m_20189_();
        ImpactWaveProcedure.execute(world, entity, x, y, z, 0, 0, x, y, z, 0);
    }
}
