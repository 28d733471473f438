// Stand-in for Mine Piece's HaoshokuHakiProcedure: on a server level, spawns a Haoshoku entity at the caster.
package net.mcreator.minepiece.procedures;

import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class HaoshokuHakiProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(world instanceof ServerLevel level)) return;
        Entity spawned = new EntityHaoshokuHaki2Entity(level);
        spawned.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        level.m_7967_(spawned);
    }
}
