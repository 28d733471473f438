// Stand-in for Mine Piece's GalaxyImpactProcedure: an impact wave at x, y, z.
package net.mcreator.minepiece.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class GalaxyImpactProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        ImpactWaveProcedure.execute(world, entity, x, y, z, 0, 0, x, y, z, 0);
    }
}
