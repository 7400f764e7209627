// Stand-in for GeckoLib's InstancedAnimatableInstanceCache: one manager, made the first time it is asked for.
package software.bernie.geckolib.animatable.instance;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;

public class InstancedAnimatableInstanceCache extends AnimatableInstanceCache {

    protected AnimatableManager<?> manager;

    public InstancedAnimatableInstanceCache(GeoAnimatable animatable) {
        super(animatable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        if (this.manager == null) {
            this.manager = new AnimatableManager<>(this.animatable);
        }
        return (AnimatableManager<T>) this.manager;
    }
}
