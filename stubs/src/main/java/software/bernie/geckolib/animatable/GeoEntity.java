// Stand-in for GeckoLib's GeoEntity: an entity that animates.
package software.bernie.geckolib.animatable;

public interface GeoEntity extends GeoAnimatable {
}
