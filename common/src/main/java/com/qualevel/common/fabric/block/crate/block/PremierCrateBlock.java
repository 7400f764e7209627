/*
 * Concrete crate block whose block entity is PremierCrateBlockEntity, created reflectively by
 * CrateBlock. The no-argument constructor passes default settings on to the settings constructor.
 * method_53969 returns the static CODEC built by method_54094 from that constructor.
 */
package com.qualevel.common.fabric.block.crate.block;

import com.qualevel.common.fabric.block.crate.CrateBlock;
import com.qualevel.common.fabric.block.crate.entity.PremierCrateBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class PremierCrateBlock extends CrateBlock {
    /**
     * The codec reconstructs the block only through the settings constructor, which fixes the
     * entity class to PremierCrateBlockEntity.
     */
    public static final MapCodec<PremierCrateBlock> CODEC = method_54094(PremierCrateBlock::new);

    public PremierCrateBlock() {
        this(class_4970.class_2251.method_9637().method_9634());
    }

    public PremierCrateBlock(@NotNull class_4970.class_2251 settings) {
        super(settings, PremierCrateBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
