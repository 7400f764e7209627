// Stand-in for GeckoLib's GeoRenderer: the render steps, each a method a renderer may override; it asks for the layers' buffers and gives them each cube's vertices.
package software.bernie.geckolib.renderer;

import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {

    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T>> getRenderLayers();

    default class_2960 getTextureLocation(T animatable) {
        return this.getGeoModel().getTextureResource(animatable);
    }

    default class_1921 getRenderType(T animatable, class_2960 texture, @Nullable class_4597 bufferSource, float partialTick) {
        return this.getGeoModel().getRenderType(animatable, texture);
    }

    /** The model, its render type and buffer, the render, then the render layers. */
    default void defaultRender(class_4587 poseStack, T animatable, class_4597 bufferSource, @Nullable class_1921 renderType,
            @Nullable class_4588 buffer, float yaw, float partialTick, int packedLight) {
        poseStack.method_22903();
        // One overlay for every animatable, where GeckoLib's entity renderer picks it from the
        // entity, tinting red while hurt or dying.
        int packedOverlay = class_4608.field_21444;
        BakedGeoModel model = this.getGeoModel().getBakedModel(this.getGeoModel().getModelResource(animatable));
        if (renderType == null) {
            renderType = this.getRenderType(animatable, this.getTextureLocation(animatable), bufferSource, partialTick);
        }
        if (buffer == null) {
            buffer = bufferSource.getBuffer(renderType);
        }
        this.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, false, partialTick, packedLight, packedOverlay, -1);
        this.applyRenderLayers(poseStack, animatable, model, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        poseStack.method_22909();
    }

    default void actuallyRender(class_4587 poseStack, T animatable, BakedGeoModel model, @Nullable class_1921 renderType,
            class_4597 bufferSource, @Nullable class_4588 buffer, boolean isReRender, float partialTick, int packedLight,
            int packedOverlay, int colour) {
        for (GeoBone bone : model.topLevelBones()) {
            this.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        }
    }

    default void renderRecursively(class_4587 poseStack, T animatable, GeoBone bone, class_1921 renderType, class_4597 bufferSource,
            class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        // No bone pivot, rotation, position or scale is applied to the pose and no per-bone layers
        // run, unlike GeckoLib.
        poseStack.method_22903();
        this.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
        for (GeoBone child : bone.getChildBones()) {
            this.renderRecursively(poseStack, animatable, child, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        }
        poseStack.method_22909();
    }

    default void renderCubesOfBone(class_4587 poseStack, GeoBone bone, class_4588 buffer, int packedLight, int packedOverlay, int colour) {
        if (bone.isHidden()) {
            return;
        }
        for (GeoCube cube : bone.getCubes()) {
            poseStack.method_22903();
            this.renderCube(poseStack, cube, buffer, packedLight, packedOverlay, colour);
            poseStack.method_22909();
        }
    }

    /** Gives the buffer the cube's six faces, four vertices each, in block units through the pose. */
    default void renderCube(class_4587 poseStack, GeoCube cube, class_4588 buffer, int packedLight, int packedOverlay, int colour) {
        // Draws an axis-aligned box with texture coordinates 0, 0 at every vertex, where GeckoLib
        // turns each cube about its pivot and draws its baked quads with their UVs.
        float grow = (float) cube.inflate();
        Vector3f from = new Vector3f(cube.origin()).sub(grow, grow, grow).div(16);
        Vector3f to = new Vector3f(cube.origin()).add(cube.size()).add(grow, grow, grow).div(16);
        float[][] corners = new float[8][];
        for (int i = 0; i < 8; i++) {
            corners[i] = new float[]{(i & 1) == 0 ? from.x : to.x, (i & 2) == 0 ? from.y : to.y, (i & 4) == 0 ? from.z : to.z};
        }
        // Each face as four corner indices (bit 0 x, bit 1 y, bit 2 z) and its normal.
        int[][] faces = {{0, 1, 3, 2, 0, 0, -1}, {4, 6, 7, 5, 0, 0, 1}, {0, 2, 6, 4, -1, 0, 0}, {1, 5, 7, 3, 1, 0, 0}, {0, 4, 5, 1, 0, -1, 0}, {2, 3, 7, 6, 0, 1, 0}};
        for (int[] face : faces) {
            for (int corner = 0; corner < 4; corner++) {
                float[] at = corners[face[corner]];
                buffer.method_22918(poseStack.method_23760().method_23761(), at[0], at[1], at[2])
                        .method_1336(colour >> 16 & 0xFF, colour >> 8 & 0xFF, colour & 0xFF, colour >>> 24)
                        .method_22913(0, 0).method_22922(packedOverlay).method_60803(packedLight)
                        .method_60831(poseStack.method_23760(), face[4], face[5], face[6]);
            }
        }
    }

    default void applyRenderLayers(class_4587 poseStack, T animatable, BakedGeoModel model, @Nullable class_1921 renderType,
            class_4597 bufferSource, @Nullable class_4588 buffer, float partialTick, int packedLight, int packedOverlay) {
        for (GeoRenderLayer<T> layer : this.getRenderLayers()) {
            layer.render(poseStack, animatable, model, renderType, bufferSource, buffer, partialTick, packedLight, packedOverlay);
        }
    }

    default void reRender(BakedGeoModel model, class_4587 poseStack, class_4597 bufferSource, T animatable, class_1921 renderType,
            class_4588 buffer, float partialTick, int packedLight, int packedOverlay, int colour) {
        poseStack.method_22903();
        this.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, true, partialTick, packedLight, packedOverlay, colour);
        poseStack.method_22909();
    }
}
