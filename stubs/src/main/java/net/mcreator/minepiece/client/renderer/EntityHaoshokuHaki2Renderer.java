// Stand-in for Mine Piece's EntityHaoshokuHaki2Renderer: draws the entity translucent in its model's texture.
package net.mcreator.minepiece.client.renderer;

import net.mcreator.minepiece.entity.EntityHaoshokuHaki2Entity;
import net.mcreator.minepiece.entity.model.EntityHaoshokuHaki2Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EntityHaoshokuHaki2Renderer extends GeoEntityRenderer<EntityHaoshokuHaki2Entity> {
    /**
     * Takes no renderer context, unlike GeckoLib entity renderers, which receive one at
     * registration.
     */
    public EntityHaoshokuHaki2Renderer() { super(new EntityHaoshokuHaki2Model()); }

    @Override
    public RenderType getRenderType(EntityHaoshokuHaki2Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_234338_(getTextureLocation(animatable));
    }
}
