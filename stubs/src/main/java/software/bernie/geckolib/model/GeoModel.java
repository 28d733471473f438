// Stand-in for GeckoLib's GeoModel: the texture and the baked model of an animatable.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final BakedGeoModel bakedModel = new BakedGeoModel();

    public abstract ResourceLocation getTextureResource(T animatable);

    public BakedGeoModel getBakedModel() { return bakedModel; }
}
