// Stand-in for GeckoLib's DefaultedGeoModel: a model whose three files follow GeckoLib's folders for one kind of animatable.
package software.bernie.geckolib.model;

import net.minecraft.class_2960;

import software.bernie.geckolib.animatable.GeoAnimatable;

public abstract class DefaultedGeoModel<T extends GeoAnimatable> extends GeoModel<T> {

    private final class_2960 modelPath;
    private final class_2960 texturePath;
    private final class_2960 animationsPath;

    public DefaultedGeoModel(class_2960 assetSubpath) {
        this.modelPath = this.buildFormattedModelPath(assetSubpath);
        this.texturePath = this.buildFormattedTexturePath(assetSubpath);
        this.animationsPath = this.buildFormattedAnimationPath(assetSubpath);
    }

    /** The folder of this kind under geo/, textures/ and animations/: "block", "item", "entity". */
    protected abstract String subtype();

    public class_2960 buildFormattedModelPath(class_2960 basePath) {
        return class_2960.method_60655(basePath.method_12836(), "geo/" + this.subtype() + "/" + basePath.method_12832() + ".geo.json");
    }

    public class_2960 buildFormattedAnimationPath(class_2960 basePath) {
        return class_2960.method_60655(basePath.method_12836(), "animations/" + this.subtype() + "/" + basePath.method_12832() + ".animation.json");
    }

    public class_2960 buildFormattedTexturePath(class_2960 basePath) {
        return class_2960.method_60655(basePath.method_12836(), "textures/" + this.subtype() + "/" + basePath.method_12832() + ".png");
    }

    @Override
    public class_2960 getModelResource(T animatable) {
        return this.modelPath;
    }

    @Override
    public class_2960 getTextureResource(T animatable) {
        return this.texturePath;
    }

    @Override
    public class_2960 getAnimationResource(T animatable) {
        return this.animationsPath;
    }
}
