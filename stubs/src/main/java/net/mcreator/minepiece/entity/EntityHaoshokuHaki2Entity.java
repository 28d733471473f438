// Stand-in for Mine Piece's EntityHaoshokuHaki2Entity: a GeckoLib-animated effect entity.
package net.mcreator.minepiece.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Gives no animation controllers, which a GeckoLib GeoAnimatable must supply.
 */
public class EntityHaoshokuHaki2Entity extends Entity implements GeoAnimatable {
    public static final EntityType<EntityHaoshokuHaki2Entity> TYPE = new EntityType<>("minepiece:entity_haoshoku_haki_2");

    public EntityHaoshokuHaki2Entity(Level level) { super(TYPE, level); }
}
