/*
 * Ranks every cube of a statue's geo model so a statue can appear to build up from the bottom.
 * load reads the model's geo JSON from the classpath and transforms each cube's inflated box by
 * its bone and pivot rotation. It sorts the resulting entries, then turns their sorted positions
 * into per-bone rank arrays and a rank-indexed table of centres. Results, failures included, are
 * cached per model name, so each model is parsed at most once.
 */
package com.qualevel.common.fabric.block.statue.system;

import com.qualevel.common.fabric.AtlasMod;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Build sequence for a statue's geo model: every cube gets a global rank, ordered by the lowest Y
 * of its transformed bounds, then a deterministic jitter, then bone name and cube index.
 *
 * <p>Cube positions are computed from the bone transform, the cube's own pivot rotation and its
 * inflate value.</p>
 */
public final class StatueBuildOrder {

	/**
	 * Holds Optional.empty for models that could not be loaded, so a missing or broken file is not
	 * re-read or re-logged on every lookup.
	 */
	private static final Map<String, Optional<StatueBuildOrder>> CACHE = new ConcurrentHashMap<>();

	/**
	 * Maps a bone name to an array, indexed by the cube's position in that bone, holding each
	 * cube's global rank.
	 */
	private final Map<String, int[]> ranksByBone;
	/**
	 * Indexed by rank; its length is the total cube count.
	 */
	private final Vector3f[] centersByRank;

	private StatueBuildOrder(final @NotNull Map<String, int[]> ranksByBone, final @NotNull Vector3f[] centersByRank) {
		this.ranksByBone = ranksByBone;
		this.centersByRank = centersByRank;
	}

	/**
	 * Returns the build order for a statue's geo model, or {@code null} if it cannot be computed.
	 */
	public static @Nullable StatueBuildOrder get(final @NotNull String modelName) {
		// computeIfAbsent on the concurrent map runs load at most once per model name, even when
		// several threads ask at the same time.
		return CACHE.computeIfAbsent(modelName, StatueBuildOrder::load).orElse(null);
	}

	public int totalCubes() {
		return this.centersByRank.length;
	}

	/** Centre of the cube with this build rank in block units, or {@code null} if the rank is out of range. */
	public @Nullable Vector3f centerOfRank(final int rank) {
		if (rank < 0 || rank >= this.centersByRank.length) {
			return null;
		}
		// Returns a copy so callers cannot change the stored centre.
		return new Vector3f(this.centersByRank[rank]);
	}

	/** Global build rank of a cube; cubes unknown to the order get rank 0. */
	public int rankOf(final @NotNull String boneName, final int cubeIndex) {
		final var ranks = this.ranksByBone.get(boneName);
		// Rank 0 is the first cube built, so unknown cubes count as built as soon as anything is.
		return ranks != null && cubeIndex >= 0 && cubeIndex < ranks.length ? ranks[cubeIndex] : 0;
	}

	private static @NotNull Optional<StatueBuildOrder> load(final @NotNull String modelName) {
		final var resource = "assets/atlas-common-fabric/geo/block/statues/" + modelName + ".geo.json";
		try (final var stream = StatueBuildOrder.class.getClassLoader().getResourceAsStream(resource)) {
			if (stream == null) {
				AtlasMod.LOGGER.warn("Could not find statue geo resource {} for build ordering", resource);
				return Optional.empty();
			}

			final var root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
					.getAsJsonObject();
			final var geometry = root.getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
			final var bones = geometry.getAsJsonArray("bones");

			// All bones are indexed by name before any transform is computed, so
			// computeWorldTransform receives the full set; bones without cubes still appear here.
			// A later bone with a repeated name replaces the earlier one.
			final var boneDefinitions = new HashMap<String, JsonObject>();
			for (final var element : bones) {
				final var bone = element.getAsJsonObject();
				boneDefinitions.put(bone.get("name").getAsString(), bone);
			}

			final var entries = new ArrayList<CubeEntry>();
			final var boneTransforms = new HashMap<String, Matrix4f>();

			for (final var element : bones) {
				final var bone = element.getAsJsonObject();
				if (!bone.has("cubes")) {
					continue;
				}

				final var boneName = bone.get("name").getAsString();
				final var boneTransform = StatueGeoShapeLoader.computeWorldTransform(boneName, boneDefinitions, boneTransforms);
				final var cubes = bone.getAsJsonArray("cubes");

				for (int index = 0; index < cubes.size(); index++) {
					entries.add(computeEntry(boneName, index, boneTransform, cubes.get(index).getAsJsonObject()));
				}
			}

			// A model with no cubes is treated like a failure and cached as empty.
			if (entries.isEmpty()) {
				return Optional.empty();
			}

			// Lowest point comes first. The jitter only separates cubes with exactly equal minY,
			// and bone name plus cube index make the order total and repeatable.
			entries.sort(Comparator.comparingDouble(CubeEntry::minY)
					.thenComparingInt(CubeEntry::jitter)
					.thenComparing(CubeEntry::boneName)
					.thenComparingInt(CubeEntry::cubeIndex));

			final var ranksByBone = new HashMap<String, int[]>();
			final var centersByRank = new Vector3f[entries.size()];

			for (int rank = 0; rank < entries.size(); rank++) {
				final var entry = entries.get(rank);
				final var cubes = boneDefinitions.get(entry.boneName()).getAsJsonArray("cubes");
				// Each bone's array is sized from its JSON cube count when that bone's first entry
				// is seen; every cube of the bone is in entries, so every slot gets filled.
				ranksByBone.computeIfAbsent(entry.boneName(), name -> new int[cubes.size()])[entry.cubeIndex()] = rank;
				centersByRank[rank] = entry.center();
			}

			return Optional.of(new StatueBuildOrder(ranksByBone, centersByRank));
		} catch (final Exception exception) {
			AtlasMod.LOGGER.warn("Failed to compute build order for statue {}", modelName, exception);
			return Optional.empty();
		}
	}

	private static @NotNull CubeEntry computeEntry(final @NotNull String boneName,
	                                               final int cubeIndex,
	                                               final @NotNull Matrix4f boneTransform,
	                                               final @NotNull JsonObject cube) {
		final var origin = StatueGeoShapeLoader.readVector(cube.getAsJsonArray("origin"));
		final var size = StatueGeoShapeLoader.readVector(cube.getAsJsonArray("size"));
		// Inflate grows the box by that amount on every side; a missing pivot or rotation defaults
		// to the zero vector.
		final float inflate = cube.has("inflate") ? cube.get("inflate").getAsFloat() : 0f;
		final var pivot = cube.has("pivot") ? StatueGeoShapeLoader.readVector(cube.getAsJsonArray("pivot")) : new Vector3f();
		final var rotation = cube.has("rotation") ? StatueGeoShapeLoader.readVector(cube.getAsJsonArray("rotation")) : new Vector3f();

		// Bone transform followed by the cube's own pivot rotation.
		final var transform = new Matrix4f(boneTransform).mul(StatueGeoShapeLoader.createTransform(pivot, rotation));

		final var min = new Vector3f(Float.POSITIVE_INFINITY);
		final var max = new Vector3f(Float.NEGATIVE_INFINITY);

		// All eight corners are transformed because a rotated box's lowest point need not be its
		// origin corner.
		for (final float x : new float[]{origin.x - inflate, origin.x + size.x + inflate}) {
			for (final float y : new float[]{origin.y - inflate, origin.y + size.y + inflate}) {
				for (final float z : new float[]{origin.z - inflate, origin.z + size.z + inflate}) {
					final var corner = transform.transform(new Vector4f(x, y, z, 1f));
					min.min(new Vector3f(corner.x, corner.y, corner.z));
					max.max(new Vector3f(corner.x, corner.y, corner.z));
				}
			}
		}

		// Model units are sixteenths of a block, so the centre is divided by 16: a box from y 0 to
		// 8 with an identity transform gives centre y 4/16 = 0.25. minY stays in model units
		// because it is only compared.
		final var center = new Vector3f((min.x + max.x) * 0.5f / 16f,
				(min.y + max.y) * 0.5f / 16f, (min.z + max.z) * 0.5f / 16f);

		return new CubeEntry(boneName, cubeIndex, min.y, center);
	}

	private record CubeEntry(@NotNull String boneName, int cubeIndex, float minY, @NotNull Vector3f center) {

		int jitter() {
			// Deterministic scatter so cubes at the same height are not ordered by bone.
			return (this.boneName.hashCode() * 31 + this.cubeIndex) & 0xFFFF;
		}
	}
}
