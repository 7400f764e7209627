/*
 * Reads the world renderer's block-breaking progress: for each block position being mined,
 * packed into a long, the entities mining it and how far each has got. StatueBlockEntityRenderer
 * uses it to crack a statue when one of its structure's blocks is mined.
 */
package com.qualevel.common.fabric.mixin.content.accessor;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;

import java.util.SortedSet;

import net.minecraft.class_3191;
import net.minecraft.class_761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_761.class)
public interface WorldRendererAccessor {

    @Accessor("field_20951")
    Long2ObjectMap<SortedSet<class_3191>> getBlockBreakingProgressions();
}
