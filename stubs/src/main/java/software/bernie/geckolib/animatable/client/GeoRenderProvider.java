// Stand-in for GeckoLib's GeoRenderProvider: what gives GeckoLib an item's renderers, here its armor renderer.
package software.bernie.geckolib.animatable.client;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_572;

import org.jetbrains.annotations.Nullable;

public interface GeoRenderProvider {

    default <T extends class_1309> @Nullable class_572<?> getGeoArmorRenderer(@Nullable T livingEntity, class_1799 itemStack,
            @Nullable class_1304 equipmentSlot, @Nullable class_572<T> original) {
        return null;
    }
}
