/*
 * Reads the placement of a statue's geo bones: readVector turns a JSON triple into a vector,
 * createTransform builds a rotation of degrees about a pivot, and computeWorldTransform chains a
 * bone's transform after its parent's, so a cube can be placed where the model draws it.
 * StatueBuildOrder uses these to find each cube's height.
 */
package com.qualevel.common.fabric.block.statue.system;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class StatueGeoShapeLoader {

	private StatueGeoShapeLoader() {
	}

	/**
	 * The bone's transform in model space: its parent's world transform followed by its own pivot
	 * rotation. Each bone is computed once and kept in memo; a bone missing from definitions counts
	 * as untransformed.
	 */
	public static @NotNull Matrix4f computeWorldTransform(final @NotNull String boneName,
	                                                      final @NotNull Map<String, JsonObject> definitions,
	                                                      final @NotNull Map<String, Matrix4f> memo) {
		final var known = memo.get(boneName);
		if (known != null) {
			return known;
		}
		final var bone = definitions.get(boneName);
		final var transform = new Matrix4f();
		if (bone != null) {
			if (bone.has("parent")) {
				transform.set(computeWorldTransform(bone.get("parent").getAsString(), definitions, memo));
			}
			final var pivot = bone.has("pivot") ? readVector(bone.getAsJsonArray("pivot")) : new Vector3f();
			final var rotation = bone.has("rotation") ? readVector(bone.getAsJsonArray("rotation")) : new Vector3f();
			transform.mul(createTransform(pivot, rotation));
		}
		memo.put(boneName, transform);
		return transform;
	}

	public static @NotNull Vector3f readVector(final @NotNull JsonArray array) {
		return new Vector3f(array.get(0).getAsFloat(), array.get(1).getAsFloat(), array.get(2).getAsFloat());
	}

	/**
	 * Rotation about the pivot, in degrees, applied in Bedrock's order: Z, then Y, then X.
	 */
	public static @NotNull Matrix4f createTransform(final @NotNull Vector3f pivot, final @NotNull Vector3f rotationDegrees) {
		return new Matrix4f()
				.translate(pivot)
				.rotateZYX((float) Math.toRadians(rotationDegrees.z), (float) Math.toRadians(rotationDegrees.y),
						(float) Math.toRadians(rotationDegrees.x))
				.translate(-pivot.x, -pivot.y, -pivot.z);
	}
}
