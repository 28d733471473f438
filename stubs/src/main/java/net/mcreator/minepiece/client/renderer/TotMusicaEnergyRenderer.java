// Stand-in for Mine Piece's TotMusicaEnergyRenderer: the entity's model with its glow layer.
package net.mcreator.minepiece.client.renderer;

import net.mcreator.minepiece.entity.TotMusicaEnergyEntity;
import net.mcreator.minepiece.entity.layer.TotMusicaEnergyLayer;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.DefaultedEntityGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TotMusicaEnergyRenderer extends GeoEntityRenderer<TotMusicaEnergyEntity> {
    /**
     * Takes no renderer context, unlike GeckoLib's entity renderers.
     */
    public TotMusicaEnergyRenderer() {
        super(new DefaultedEntityGeoModel<>(new ResourceLocation("minepiece", "tot_musica_energy")));
        addRenderLayer(new TotMusicaEnergyLayer(this));
    }
}
