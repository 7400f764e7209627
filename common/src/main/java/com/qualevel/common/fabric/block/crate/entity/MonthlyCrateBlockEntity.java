/*
 * Crate block entity that ties the shared crate animations to the monthly crate's registered block
 * entity type, with position and state supplied by the caller.
 */
package com.qualevel.common.fabric.block.crate.entity;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;

import net.minecraft.class_2338;
import net.minecraft.class_2680;

import org.jetbrains.annotations.NotNull;

public final class MonthlyCrateBlockEntity extends CrateBlockEntity {
    public MonthlyCrateBlockEntity(@NotNull class_2338 pos, @NotNull class_2680 state) {
        super(AtlasBlockRegistry.MONTHLY_CRATE_BLOCK_ENTITY_TYPE, pos, state);
    }
}
