/*
 * The core block of a statue: a directional block, facing away from the player who places it,
 * whose StatueBlockEntity holds which statue it is and how far it is built.
 */
package com.qualevel.common.fabric.block.statue.block;

import com.qualevel.common.fabric.block.animated.AnimatedBlockWithDirection;
import com.qualevel.common.fabric.block.statue.entity.StatueBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public class StatueBlock extends AnimatedBlockWithDirection {

	public static final MapCodec<StatueBlock> CODEC = method_54094(StatueBlock::new);

	public StatueBlock() {
		this(class_4970.class_2251.method_9637().method_9632(2.0F).method_22488());
	}

	public StatueBlock(@NotNull class_4970.class_2251 settings) {
		super(settings);
	}

	@Override
	protected MapCodec<? extends class_2237> method_53969() {
		return CODEC;
	}

	@Override
	public @NotNull class_2586 method_10123(@NotNull class_2338 pos, @NotNull class_2680 state) {
		return new StatueBlockEntity(pos, state);
	}
}
