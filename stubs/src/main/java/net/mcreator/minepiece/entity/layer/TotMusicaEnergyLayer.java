// Stand-in for Mine Piece's TotMusicaEnergyLayer: draws the model again in its glow texture.
package net.mcreator.minepiece.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.minepiece.entity.TotMusicaEnergyEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class TotMusicaEnergyLayer extends GeoRenderLayer<TotMusicaEnergyEntity> {
    private static final ResourceLocation LAYER = new ResourceLocation("minepiece", "textures/entities/tot_musica_energy_glow.png");

    public TotMusicaEnergyLayer(GeoRenderer<TotMusicaEnergyEntity> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, TotMusicaEnergyEntity animatable, BakedGeoModel bakedModel, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        RenderType glow = RenderType.m_234338_(LAYER);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow),
                partialTick, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
