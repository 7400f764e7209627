// Stand-in for GeckoLib's GeoItem: an item that animates and hands GeckoLib its renderers.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;

import software.bernie.geckolib.animatable.client.GeoRenderProvider;

public interface GeoItem extends SingletonGeoAnimatable {

    default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
    }
}
