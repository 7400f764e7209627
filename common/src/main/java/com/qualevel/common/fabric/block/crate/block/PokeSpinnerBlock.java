/*
 * Concrete crate block whose block entity is PokeSpinnerBlockEntity, instantiated reflectively by
 * CrateBlock. Both constructors end in the settings one. method_53969 exposes the static CODEC,
 * which method_54094 builds from that same constructor.
 */
package com.qualevel.common.fabric.block.crate.block;

import com.qualevel.common.fabric.block.crate.CrateBlock;
import com.qualevel.common.fabric.block.crate.entity.PokeSpinnerBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class PokeSpinnerBlock extends CrateBlock {
    /**
     * Decoding goes through the settings constructor, so a decoded block always uses
     * PokeSpinnerBlockEntity, like one built by hand.
     */
    public static final MapCodec<PokeSpinnerBlock> CODEC = method_54094(PokeSpinnerBlock::new);

    public PokeSpinnerBlock() {
        this(class_4970.class_2251.method_9637().method_9634());
    }

    public PokeSpinnerBlock(@NotNull class_4970.class_2251 settings) {
        super(settings, PokeSpinnerBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }
}
