// Stand-in for GeckoLib's GeoAnimatable: an object with animation controllers and their instance cache.
package software.bernie.geckolib.animatable;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;

public interface GeoAnimatable {

    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animation clock in ticks: the client's ticks run on the wall clock, 50 ms each. */
    default double getTick(Object object) {
        return System.currentTimeMillis() / 50d;
    }
}
