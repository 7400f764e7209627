// Stand-in for GeckoLib's GeoCube: one cube of a bone, its origin and size in model units (sixteenths of a block) and how far it is inflated.
package software.bernie.geckolib.cache.object;

import org.joml.Vector3f;

public record GeoCube(Vector3f origin, Vector3f size, double inflate) {
}
