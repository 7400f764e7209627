/*
 * Abstract base for blocks whose block entity is a GeckoLib AnimatedBlockEntity. The subclass
 * supplies the block-entity type at construction. method_10123 wraps that type, the position and
 * the state into a new AnimatedBlockEntity on every call. method_9604 returns one fixed class_2464
 * constant for every state.
 */
package com.qualevel.common.fabric.block.animated;

import com.qualevel.common.fabric.block.animated.entity.AnimatedBlockEntity;

import java.util.Objects;

import net.minecraft.class_2237;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AnimatedBlock extends class_2237 {

    /**
     * Every entity made by method_10123 carries this same type, and a null argument fails in the
     * constructor instead of at placement.
     */
    private final class_2591<? extends AnimatedBlockEntity> blockEntityType;

    public AnimatedBlock(@NotNull class_4970.class_2251 settings, @NotNull class_2591<? extends AnimatedBlockEntity> blockEntityType) {
        super(settings);
        this.blockEntityType = Objects.requireNonNull(blockEntityType);
    }

    @Nullable
    @Override
    public class_2586 method_10123(@NotNull class_2338 pos, @NotNull class_2680 state) {
        return new AnimatedBlockEntity(blockEntityType, pos, state);
    }

    @Override
    public class_2464 method_9604(@NotNull class_2680 state) {
        return class_2464.field_11456;
    }
}
