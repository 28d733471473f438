// Stand-in for Mine Piece's SetRangedAmmoProcedure: marks the fired projectile as ranged ammo.
package net.mcreator.minepiece.procedures;

import net.minecraft.world.entity.Entity;

public class SetRangedAmmoProcedure {
    public static void execute(Entity entity, Entity immediatesourceentity) {
        if (entity == null || immediatesourceentity == null) return;
        immediatesourceentity.getPersistentData().m_128379_("ranged_ammo", true);
    }
}
