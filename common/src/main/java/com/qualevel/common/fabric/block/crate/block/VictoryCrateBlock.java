/*
 * Concrete crate block whose block entity is VictoryCrateBlockEntity, which CrateBlock creates by
 * reflection. The no-argument constructor delegates with default settings. method_53969 returns
 * the static CODEC that method_54094 builds from the settings constructor.
 */
package com.qualevel.common.fabric.block.crate.block;

import com.qualevel.common.fabric.block.crate.CrateBlock;
import com.qualevel.common.fabric.block.crate.entity.VictoryCrateBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class VictoryCrateBlock extends CrateBlock {
    /**
     * The codec always reconstructs the block through the settings constructor, so every decoded
     * instance is bound to VictoryCrateBlockEntity.
     */
    public static final MapCodec<VictoryCrateBlock> CODEC = method_54094(VictoryCrateBlock::new);

    public VictoryCrateBlock() {
        this(class_4970.class_2251.method_9637().method_9634());
    }

    public VictoryCrateBlock(@NotNull class_4970.class_2251 settings) {
        super(settings, VictoryCrateBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
