/*
 * Draws a statue block entity with GeckoLib and shows its build progress in up to two passes.
 * actuallyRender stores on the renderer the model's StatueBuildOrder and how many ranked cubes
 * count as built. The normal pass then draws only those cubes, and for an unfinished statue a
 * ghost pass redraws the rest in GHOST_COLOUR. renderCubesOfBone reads that shared state to pick
 * which cubes each pass draws. A breaking overlay joins the normal pass when another block of the
 * structure is being mined.
 */
package com.qualevel.common.fabric.block.statue.render;

import com.qualevel.common.fabric.block.animated.AnimatedBlockWithDirection;
import com.qualevel.common.fabric.block.statue.entity.StatueBlockEntity;
import com.qualevel.common.fabric.block.statue.model.StatueBlockModel;
import com.qualevel.common.fabric.block.statue.system.StatueBuildOrder;
import com.qualevel.common.fabric.mixin.content.accessor.WorldRendererAccessor;

import net.minecraft.class_1088;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_4583;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4720;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public final class StatueBlockEntityRenderer extends GeoBlockRenderer<StatueBlockEntity> {

	public StatueBlockEntityRenderer() {
		super(new StatueBlockModel());
	}

	@Override
	public void actuallyRender(@NotNull class_4587 poseStack, @NotNull StatueBlockEntity animatable,
	                      @NotNull BakedGeoModel model, @Nullable class_1921 renderType,
	                      @NotNull class_4597 bufferSource, @Nullable class_4588 buffer,
	                      boolean isReRender, float partialTick, int packedLight, int packedOverlay,
	                      int colour) {
		// Re-renders skip all setup and reuse the build-order fields left by the last full render.
		if (isReRender) {
			super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, true,
					partialTick, packedLight, packedOverlay, colour);
			return;
		}

		final var definition = animatable.getDefinition();
		final float fraction = animatable.getBuildFraction();
		// buildOrder stays null when there is no definition, the fraction is 1 or more, or the
		// order cannot be computed. In that case every cube is drawn normally and no ghost pass
		// runs.
		this.buildOrder = definition == null || fraction >= 1f ? null : StatueBuildOrder.get(definition.modelName());
		// Rounding up makes any progress show: 40 cubes at fraction 0.26 give ceil(10.4) = 11, so
		// ranks 0 to 10 are built; fraction 0 gives 0 and every cube is ghosted.
		this.visibleCubes = this.buildOrder == null ? Integer.MAX_VALUE
				: (int) Math.ceil(fraction * this.buildOrder.totalCubes());
		class_4588 activeBuffer = buffer;
		// The first value is the core position alone; the second is the highest stage across the
		// whole structure, core included.
		final int coreBreakingStage = this.getBreakingStage(animatable.method_11016());
		final int breakingStage = this.getBreakingStage(animatable);

		// The overlay is added only when a non-core block is being mined and the stage indexes the
		// breaking layer list. A render type is needed to open a base buffer when none was passed
		// in.
		if (breakingStage >= 0 && breakingStage < class_1088.field_21772.size() && coreBreakingStage < 0 && renderType != null) {
			final class_4588 baseBuffer = activeBuffer != null ? activeBuffer : bufferSource.getBuffer(renderType);
			final var overlayProvider = new class_4583(
					bufferSource.getBuffer(class_1088.field_21772.get(breakingStage)),
					poseStack.method_23760(),
					1.0F
			);
			activeBuffer = class_4720.method_24037(overlayProvider, baseBuffer);
		}
		super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, activeBuffer, false, partialTick,
				packedLight, packedOverlay, colour);

		// Second pass: the cubes not yet built are drawn translucent in the ghost colour.
		if (this.buildOrder != null) {
			// This flag inverts the cube filter in renderCubesOfBone. The finally block clears it
			// even if rendering throws; otherwise later normal passes would draw the wrong cubes.
			this.ghostPass = true;
			try {
				final var ghostTexture = this.getGeoModel().getTextureResource(animatable);
				final var ghostLayer = class_1921.method_23580(ghostTexture);
				final var ghostBuffer = bufferSource.getBuffer(ghostLayer);
				for (GeoBone bone : model.topLevelBones()) {
					this.renderRecursively(poseStack, animatable, bone, ghostLayer, bufferSource, ghostBuffer, true,
							partialTick, packedLight, packedOverlay, GHOST_COLOUR);
				}
			} finally {
				this.ghostPass = false;
			}
		}
	}

	// Translucent grey (ARGB).
	private static final int GHOST_COLOUR = 0x50999999;

	// Build-progress state, set at the start of each actuallyRender.
	private @Nullable StatueBuildOrder buildOrder;
	/**
	 * Integer.MAX_VALUE treats every rank as built until actuallyRender first sets the field.
	 */
	private int visibleCubes = Integer.MAX_VALUE;
	private boolean ghostPass;

	/**
	 * Filters each bone's cubes against the build order: the normal pass draws only the built
	 * cubes and the ghost pass only the unbuilt ones. Without a build order only the normal pass
	 * draws.
	 */
	@Override
	public void renderCubesOfBone(@NotNull class_4587 poseStack, @NotNull GeoBone bone, @NotNull class_4588 buffer,
	                              int packedLight, int packedOverlay, int colour) {
		if (this.buildOrder == null) {
			if (!this.ghostPass) {
				super.renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
			}
			return;
		}

		if (bone.isHidden()) {
			return;
		}

		final var cubes = bone.getCubes();
		for (int index = 0; index < cubes.size(); index++) {
			// Cubes missing from the order get rank 0, so they appear as soon as one cube is
			// visible.
			final boolean built = this.buildOrder.rankOf(bone.getName(), index) < this.visibleCubes;
			// Each cube is drawn by exactly one pass: with visibleCubes 11, rank 10 goes to the
			// normal pass and rank 11 to the ghost pass.
			if (built != this.ghostPass) {
				poseStack.method_22903();
				this.renderCube(poseStack, cubes.get(index), buffer, packedLight, packedOverlay, colour);
				poseStack.method_22909();
			}
		}
	}

	/**
	 * Returns the highest breaking stage over the core and every structure offset, each offset
	 * rotated by the block's facing. Returns -1 when there is no world, world renderer, definition
	 * or progress anywhere.
	 */
	private int getBreakingStage(@NotNull StatueBlockEntity animatable) {
		final var client = class_310.method_1551();
		if (animatable.method_10997() == null || client.field_1769 == null) {
			return -1;
		}

		final var definition = animatable.getDefinition();
		if (definition == null) {
			return -1;
		}

		final var worldRenderer = (WorldRendererAccessor) client.field_1769;
		final var facing = animatable.method_11010().method_11654(AnimatedBlockWithDirection.FACING);
		int highestStage = this.getHighestStage(worldRenderer, animatable.method_11016());

		for (var localOffset : definition.structure().getLocalOffsets()) {
			// The zero offset is the core, already counted before the loop.
			if (localOffset.equals(class_2338.field_10980)) {
				continue;
			}

			final var actualPos = animatable.method_11016().method_10081(
					definition.structure().rotateOffset(facing, localOffset));
			highestStage = Math.max(highestStage, this.getHighestStage(worldRenderer, actualPos));
		}

		return highestStage;
	}

	private int getBreakingStage(@NotNull class_2338 pos) {
		final var client = class_310.method_1551();
		if (client.field_1769 == null) {
			return -1;
		}
		final var worldRenderer = (WorldRendererAccessor) client.field_1769;
		return this.getHighestStage(worldRenderer, pos);
	}

	private int getHighestStage(@NotNull WorldRendererAccessor worldRenderer, @NotNull class_2338 pos) {
		// Progress is looked up by the position packed into a long. If several entries share that
		// position, the highest stage wins.
		final var infos = worldRenderer.getBlockBreakingProgressions().get(pos.method_10063());
		if (infos == null || infos.isEmpty()) {
			return -1;
		}

		int highestStage = -1;
		for (var info : infos) {
			highestStage = Math.max(highestStage, info.method_13988());
		}

		return highestStage;
	}

}
