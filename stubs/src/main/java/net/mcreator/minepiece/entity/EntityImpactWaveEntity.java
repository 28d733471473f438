// Stand-in for Mine Piece's EntityImpactWaveEntity: a GeckoLib-animated effect entity.
package net.mcreator.minepiece.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Gives no animation controllers, which a GeckoLib GeoAnimatable must supply.
 */
public class EntityImpactWaveEntity extends Entity implements GeoAnimatable {
    public static final EntityType<EntityImpactWaveEntity> TYPE = new EntityType<>("minepiece:entity_impact_wave");

    public EntityImpactWaveEntity(Level level) { super(TYPE, level); }
}
