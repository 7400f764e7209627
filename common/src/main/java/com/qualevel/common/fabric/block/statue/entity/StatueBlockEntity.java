/*
 * The core block of a statue: which statue it is (the name of its model, "" for none yet) and how
 * far it is built, from 0 to 1. Both are saved under "model" and "progress" and sent to clients,
 * where StatueBlockEntityRenderer draws the built part of the model and ghosts the rest. The
 * definition is made from the model name when first asked for and kept until the name changes.
 */
package com.qualevel.common.fabric.block.statue.entity;

import com.qualevel.common.fabric.block.AtlasBlockRegistry;
import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;
import com.qualevel.common.fabric.block.statue.system.StatueDefinition;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatueBlockEntity extends AnimatedBlockEntity {

	private String modelName = "";
	private float buildProgress;
	@Nullable
	private StatueDefinition definition;

	public StatueBlockEntity(@NotNull final class_2338 pos, @NotNull final class_2680 state) {
		super(AtlasBlockRegistry.STATUE_BLOCK_ENTITY_TYPE, pos, state);
	}

	/** The statue this block is the core of, or null while it has no model. */
	@Nullable
	public StatueDefinition getDefinition() {
		if (this.modelName.isEmpty()) {
			return null;
		}
		if (this.definition == null || !this.definition.modelName().equals(this.modelName)) {
			this.definition = StatueDefinition.of(this.modelName);
		}
		return this.definition;
	}

	/** How far the statue is built: 0 not started, 1 or more done. */
	public float getBuildFraction() {
		return this.buildProgress;
	}

	@Override
	protected void method_11014(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
		super.method_11014(tag, registries);
		this.modelName = tag.method_10558("model");
		this.buildProgress = tag.method_10583("progress");
	}

	@Override
	protected void method_11007(@NotNull final class_2487 tag, @NotNull final class_7225.class_7874 registries) {
		super.method_11007(tag, registries);
		tag.method_10582("model", this.modelName);
		tag.method_10548("progress", this.buildProgress);
	}

	@Nullable
	@Override
	public class_2596<class_2602> method_38235() {
		return class_2622.method_38585(this);
	}

	@NotNull
	@Override
	public class_2487 method_16887(@NotNull final class_7225.class_7874 registries) {
		return this.method_38244(registries);
	}

	@Override
	public void method_5431() {
		super.method_5431();
		// As the card display does: a change on the server is sent to the clients.
		if (this.field_11863 != null && !this.field_11863.field_9236) {
			this.field_11863.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 2);
		}
	}
}
