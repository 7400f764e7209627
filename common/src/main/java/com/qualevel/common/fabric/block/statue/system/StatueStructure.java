/*
 * The blocks a statue stands on, as offsets from its core block for a statue facing north: one for
 * every block that holds the centre of one of its model's cubes, the core included. rotateOffset
 * turns an offset to the way the statue faces.
 */
package com.qualevel.common.fabric.block.statue.system;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2338;
import net.minecraft.class_2350;

import org.jetbrains.annotations.NotNull;

public final class StatueStructure {

	private final List<class_2338> localOffsets;

	private StatueStructure(final @NotNull List<class_2338> localOffsets) {
		this.localOffsets = localOffsets;
	}

	/**
	 * The structure of a model whose build order is known; just the core otherwise. The model's
	 * origin is the bottom centre of the core block.
	 */
	public static @NotNull StatueStructure of(final @NotNull StatueBuildOrder buildOrder) {
		final Set<class_2338> offsets = new LinkedHashSet<>();
		offsets.add(class_2338.field_10980);
		for (int rank = 0; rank < buildOrder.totalCubes(); rank++) {
			final var center = buildOrder.centerOfRank(rank);
			offsets.add(new class_2338((int) Math.floor(center.x + 0.5f), (int) Math.floor(center.y), (int) Math.floor(center.z + 0.5f)));
		}
		return new StatueStructure(List.copyOf(offsets));
	}

	public static @NotNull StatueStructure core() {
		return new StatueStructure(List.of(class_2338.field_10980));
	}

	public @NotNull Iterable<class_2338> getLocalOffsets() {
		return this.localOffsets;
	}

	/** The offset for a statue facing that way: north keeps it, the others turn it about the core. */
	public @NotNull class_2338 rotateOffset(final @NotNull class_2350 facing, final @NotNull class_2338 offset) {
		final int x = offset.method_10263();
		final int y = offset.method_10264();
		final int z = offset.method_10260();
		return switch (facing) {
			case field_11035 -> new class_2338(-x, y, -z);
			case field_11034 -> new class_2338(-z, y, x);
			case field_11039 -> new class_2338(z, y, -x);
			default -> offset;
		};
	}
}
