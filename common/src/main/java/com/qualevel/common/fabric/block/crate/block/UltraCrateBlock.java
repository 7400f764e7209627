/*
 * Concrete crate block whose block entity is UltraCrateBlockEntity, created reflectively by
 * CrateBlock. Default settings flow from the no-argument constructor into the settings one.
 * method_53969 supplies the static CODEC that method_54094 derives from that constructor.
 */
package com.qualevel.common.fabric.block.crate.block;

import com.qualevel.common.fabric.block.crate.CrateBlock;
import com.qualevel.common.fabric.block.crate.entity.UltraCrateBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class UltraCrateBlock extends CrateBlock {
    /**
     * Decoded blocks come from the settings constructor, so they carry UltraCrateBlockEntity
     * exactly as directly built blocks do.
     */
    public static final MapCodec<UltraCrateBlock> CODEC = method_54094(UltraCrateBlock::new);

    public UltraCrateBlock() {
        this(class_4970.class_2251.method_9637().method_9634());
    }

    public UltraCrateBlock(@NotNull class_4970.class_2251 settings) {
        super(settings, UltraCrateBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
