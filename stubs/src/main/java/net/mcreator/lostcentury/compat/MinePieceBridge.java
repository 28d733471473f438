// Stand-in for Lost Century's MinePieceBridge: spawns Mine Piece's Haoshoku discharge at x, y, z.
package net.mcreator.lostcentury.compat;

import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class MinePieceBridge {
    public static Entity spawnHaoshokuDischarge(LevelAccessor world, Entity player, double x, double y, double z, double scale) {
        if (!(world instanceof ServerLevel level)) return null;
        Entity discharge = new EntityHaoshokuHaki2Entity(level);
        discharge.m_6034_(x, y, z);
        level.m_7967_(discharge);
        return discharge;
    }
}
