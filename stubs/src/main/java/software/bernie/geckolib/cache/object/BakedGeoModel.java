// Stand-in for GeckoLib's BakedGeoModel: a model drawn as a single vertex.
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
