// Stand-in for GeckoLib's GeoAnimatable: marks an animated object.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
