// Stand-in for Mine Piece's EntityImpactWaveRenderer: the entity's model with its glow layer.
package net.mcreator.minepiece.client.renderer;

import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.mcreator.minepiece.entity.layer.EntityImpactWaveLayer;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EntityImpactWaveRenderer extends GeoEntityRenderer<EntityImpactWaveEntity> {
    /**
     * Takes no renderer context, unlike GeckoLib's entity renderers.
     */
    public EntityImpactWaveRenderer() {
        super(new DefaultedEntityGeoModel<>(new ResourceLocation("minepiece", "entity_impact_wave")));
        addRenderLayer(new EntityImpactWaveLayer(this));
    }
}
