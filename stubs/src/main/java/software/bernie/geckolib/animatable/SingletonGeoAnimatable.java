// Stand-in for GeckoLib's SingletonGeoAnimatable: an animatable of which one instance serves every use, such as an item.
package software.bernie.geckolib.animatable;

public interface SingletonGeoAnimatable extends GeoAnimatable {
}
