/*
 * The GeckoLib model of a statue: its geo, texture and animation files are named by the statue's
 * model, or by the statue block's own id while it has none. StatueBuildOrder reads the same geo
 * file to rank its cubes.
 */
package com.qualevel.common.fabric.block.statue.model;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.block.statue.entity.StatueBlockEntity;

import net.minecraft.class_2960;
import net.minecraft.class_7923;

import software.bernie.geckolib.model.GeoModel;

public class StatueBlockModel extends GeoModel<StatueBlockEntity> {

	@Override
	public class_2960 getModelResource(StatueBlockEntity animatable) {
		return class_2960.method_60655(AtlasMod.MOD_ID, "geo/block/statues/" + modelName(animatable) + ".geo.json");
	}

	@Override
	public class_2960 getTextureResource(StatueBlockEntity animatable) {
		return class_2960.method_60655(AtlasMod.MOD_ID, "textures/block/statues/" + modelName(animatable) + ".png");
	}

	@Override
	public class_2960 getAnimationResource(StatueBlockEntity animatable) {
		return class_2960.method_60655(AtlasMod.MOD_ID, "animations/block/statues/" + modelName(animatable) + ".animation.json");
	}

	private static String modelName(StatueBlockEntity animatable) {
		final var definition = animatable.getDefinition();
		return definition != null ? definition.modelName()
				: class_7923.field_41175.method_10221(animatable.method_11010().method_26204()).method_12832();
	}
}
