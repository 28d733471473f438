// Stand-in for GeckoLib's GeoEntityRenderer: draws the entity's model with its render type and
// render colour, then its layers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> implements GeoRenderer<T> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(GeoModel<T> model) { this.model = model; }

    @Override public GeoModel<T> getGeoModel() { return model; }

    public void addRenderLayer(GeoRenderLayer<T> layer) { layers.add(layer); }

    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        BakedGeoModel baked = model.getBakedModel();
        RenderType renderType = getRenderType(entity, getTextureLocation(entity), bufferSource, partialTick);
        Color color = getRenderColor(entity, partialTick, packedLight);
        VertexConsumer buffer = bufferSource.m_6299_(renderType);
        // The main pass goes through reRender and so draws the stub's single vertex, with
        // NO_OVERLAY every time; GeckoLib's renderer draws the bones through actuallyRender and
        // passes the overlay from getPackedOverlay.
        reRender(baked, poseStack, bufferSource, entity, renderType, buffer, partialTick, packedLight, OverlayTexture.f_118083_,
                color.getRedFloat(), color.getGreenFloat(), color.getBlueFloat(), color.getAlphaFloat());
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, OverlayTexture.f_118083_);
        }
    }
}
