/*
 * Concrete crate block whose block entity is MonthlyCrateBlockEntity, which CrateBlock creates
 * reflectively. The no-argument constructor passes default settings to the settings constructor.
 * method_53969 returns the static CODEC built from that settings constructor through method_54094.
 */
package com.qualevel.common.fabric.block.crate.block;

import com.qualevel.common.fabric.block.crate.CrateBlock;
import com.qualevel.common.fabric.block.crate.entity.MonthlyCrateBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class MonthlyCrateBlock extends CrateBlock {
    /**
     * Decoding rebuilds the block through the settings constructor, so decoded blocks get the same
     * entity class as blocks constructed directly.
     */
    public static final MapCodec<MonthlyCrateBlock> CODEC = method_54094(MonthlyCrateBlock::new);

    public MonthlyCrateBlock() {
        this(class_4970.class_2251.method_9637().method_9634());
    }

    public MonthlyCrateBlock(@NotNull class_4970.class_2251 settings) {
        super(settings, MonthlyCrateBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
