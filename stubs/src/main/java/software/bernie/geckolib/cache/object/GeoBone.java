// Stand-in for GeckoLib's GeoBone: a named bone of a model, its parent, cubes and child bones.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class GeoBone {

    private final GeoBone parent;
    private final String name;
    private final List<GeoCube> cubes;
    private final List<GeoBone> children = new ArrayList<>();
    private boolean hidden;

    public GeoBone(@Nullable GeoBone parent, String name, List<GeoCube> cubes) {
        this.parent = parent;
        this.name = name;
        this.cubes = cubes;
    }

    public GeoBone getParent() {
        return this.parent;
    }

    public String getName() {
        return this.name;
    }

    public List<GeoCube> getCubes() {
        return this.cubes;
    }

    public List<GeoBone> getChildBones() {
        return this.children;
    }

    /**
     * Always false here, as nothing sets hidden, where in GeckoLib setHidden can hide a bone.
     */
    public boolean isHidden() {
        return this.hidden;
    }
}
