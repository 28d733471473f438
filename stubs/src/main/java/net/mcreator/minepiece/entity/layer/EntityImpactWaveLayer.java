// Stand-in for Mine Piece's EntityImpactWaveLayer: draws the model again in its glow texture.
package net.mcreator.minepiece.entity.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.minepiece.entity.EntityImpactWaveEntity;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class EntityImpactWaveLayer extends GeoRenderLayer<EntityImpactWaveEntity> {
    private static final ResourceLocation LAYER = new ResourceLocation("minepiece", "textures/entities/entity_impact_wave_glow.png");

    public EntityImpactWaveLayer(GeoRenderer<EntityImpactWaveEntity> renderer) { super(renderer); }

    @Override
    public void render(PoseStack poseStack, EntityImpactWaveEntity animatable, BakedGeoModel bakedModel, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        RenderType glow = RenderType.m_234338_(LAYER);
        getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, glow, bufferSource.m_6299_(glow),
                partialTick, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
