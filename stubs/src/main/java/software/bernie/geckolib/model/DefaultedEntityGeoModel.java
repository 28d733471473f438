// Stand-in for GeckoLib's DefaultedEntityGeoModel: the texture at textures/entity/<name>.png.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class DefaultedEntityGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final ResourceLocation texture;

    public DefaultedEntityGeoModel(ResourceLocation assetSubpath) {
        // Only the texture path is derived here; GeckoLib's defaulted model also derives the geo
        // model and animation paths.
        this.texture = new ResourceLocation(assetSubpath.m_135827_(), "textures/entity/" + assetSubpath.m_135815_() + ".png");
    }

    @Override public ResourceLocation getTextureResource(T animatable) { return texture; }
}
