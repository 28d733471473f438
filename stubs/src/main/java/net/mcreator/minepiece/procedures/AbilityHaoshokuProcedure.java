// Stand-in for Mine Piece's AbilityHaoshokuProcedure: the active ability runs the Haoshoku procedure.
package net.mcreator.minepiece.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

public class AbilityHaoshokuProcedure {
    public static void execute(LevelAccessor world, Entity entity, ItemStack itemstack) {
        HaoshokuHakiProcedure.execute(world, entity);
    }
}
