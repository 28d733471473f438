// Stand-in for Mine Piece's EntityHaoshokuHaki2Model: the entity's own red texture.
package net.mcreator.minepiece.entity.model;

import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Unlike a GeckoLib GeoModel, names no model or animation resource.
 */
public class EntityHaoshokuHaki2Model extends GeoModel<EntityHaoshokuHaki2Entity> {
    @Override
    public ResourceLocation getTextureResource(EntityHaoshokuHaki2Entity entity) {
        return new ResourceLocation("minepiece", "textures/entities/haki_red.png");
    }
}
