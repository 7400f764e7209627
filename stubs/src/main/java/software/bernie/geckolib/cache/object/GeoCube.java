// Stand-in for GeckoLib's GeoCube: one cube of a bone (the stand-in draws none, so it holds no geometry).
package software.bernie.geckolib.cache.object;

public record GeoCube() {
}
