/*
 * What a statue is: the name of its geo model and the structure of blocks it stands on, which
 * follows from the model.
 */
package com.qualevel.common.fabric.block.statue.system;

import org.jetbrains.annotations.NotNull;

public record StatueDefinition(@NotNull String modelName, @NotNull StatueStructure structure) {

	public static @NotNull StatueDefinition of(final @NotNull String modelName) {
		final var buildOrder = StatueBuildOrder.get(modelName);
		return new StatueDefinition(modelName, buildOrder == null ? StatueStructure.core() : StatueStructure.of(buildOrder));
	}
}
