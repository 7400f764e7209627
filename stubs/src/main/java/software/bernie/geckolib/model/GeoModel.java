// Stand-in for GeckoLib's GeoModel: an animatable's model, texture and animation files; reads the model's bones and the animations' lengths from the class path.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1921;
import net.minecraft.class_2960;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.Animation;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

public abstract class GeoModel<T extends GeoAnimatable> {

    private static final Map<class_2960, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<class_2960, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    public abstract class_2960 getModelResource(T animatable);

    public abstract class_2960 getTextureResource(T animatable);

    public abstract class_2960 getAnimationResource(T animatable);

    public class_1921 getRenderType(T animatable, class_2960 texture) {
        return class_1921.method_23578(texture);
    }

    /** The model's bones as its geo file nests them; a missing file fails, as in GeckoLib. */
    public BakedGeoModel getBakedModel(class_2960 location) {
        synchronized (MODELS) {
            return MODELS.computeIfAbsent(location, GeoModel::bake);
        }
    }

    /** The named animation of the animatable's animation file, or null. */
    public Animation getAnimation(T animatable, String name) {
        class_2960 location = this.getAnimationResource(animatable);
        synchronized (ANIMATIONS) {
            return ANIMATIONS.computeIfAbsent(location, GeoModel::animations).get(name);
        }
    }

    /** Runs each controller of the animatable's manager at the animatable's tick. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        // Only runs the controllers, where GeckoLib also poses the bones from the keyframes; this
        // stub never reads keyframes, so bones stay at rest.
        double currentTick = animatable.getTick(animatable);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(this, animationState, currentTick);
        }
    }

    private static JsonObject read(class_2960 location, String what) {
        String path = "assets/" + location.method_12836() + "/" + location.method_12832();
        try (InputStream in = GeoModel.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException(location + ": Unable to find " + what);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static BakedGeoModel bake(class_2960 location) {
        JsonObject geometry = read(location, "model").getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        List<GeoBone> topLevel = new ArrayList<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            GeoBone parent = json.has("parent") ? bones.get(json.get("parent").getAsString()) : null;
            List<GeoCube> cubes = new ArrayList<>();
            if (json.has("cubes")) {
                for (JsonElement cube : json.getAsJsonArray("cubes")) {
                    JsonObject box = cube.getAsJsonObject();
                    // Only origin, size and inflate are kept, where GeckoLib also bakes each
                    // cube's pivot, rotation and texture coordinates.
                    cubes.add(new GeoCube(vector(box.getAsJsonArray("origin")), vector(box.getAsJsonArray("size")),
                            box.has("inflate") ? box.get("inflate").getAsDouble() : 0));
                }
            }
            GeoBone bone = new GeoBone(parent, json.get("name").getAsString(), cubes);
            bones.put(bone.getName(), bone);
            if (parent == null) {
                topLevel.add(bone);
            } else {
                parent.getChildBones().add(bone);
            }
        }
        return new BakedGeoModel(topLevel);
    }

    private static Vector3f vector(JsonArray array) {
        return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
    }

    /** Each animation's length (seconds in the file, ticks here) and whether it loops. */
    private static Map<String, Animation> animations(class_2960 location) {
        Map<String, Animation> animations = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : read(location, "animation").getAsJsonObject("animations").entrySet()) {
            JsonObject json = entry.getValue().getAsJsonObject();
            // A missing length is 0 here, where GeckoLib works it out from the keyframes; a
            // "hold_on_last_frame" loop value reads as false here, so the animation plays once,
            // where GeckoLib holds the last frame.
            double length = json.has("animation_length") ? json.get("animation_length").getAsDouble() * 20 : 0;
            boolean loop = json.has("loop") && json.get("loop").getAsBoolean();
            animations.put(entry.getKey(), new Animation(entry.getKey(), length, loop ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE));
        }
        return animations;
    }
}
