// Stand-in for Mine Piece's TotMusicaEnergyEntity: a GeckoLib-animated effect entity.
package net.mcreator.minepiece.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Gives no animation controllers, which a GeckoLib GeoAnimatable must supply.
 */
public class TotMusicaEnergyEntity extends Entity implements GeoAnimatable {
    public static final EntityType<TotMusicaEnergyEntity> TYPE = new EntityType<>("minepiece:tot_musica_energy");

    public TotMusicaEnergyEntity(Level level) { super(TYPE, level); }
}
