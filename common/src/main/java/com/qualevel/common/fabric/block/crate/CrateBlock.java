/*
 * Abstract directional block whose block-entity class is chosen by each subclass and instantiated
 * reflectively in method_10123. The protected constructor builds default settings with
 * method_9637().method_9634() and null-checks the class. method_9530 returns
 * class_259.method_1073() for every state, world, position and context.
 */
package com.qualevel.common.fabric.block.crate;

import com.qualevel.common.fabric.block.animated.AnimatedBlockWithDirection;

import java.util.Objects;

import net.minecraft.class_1922;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public abstract class CrateBlock extends AnimatedBlockWithDirection {

    private final Class<? extends class_2586> blockEntityClass;

    protected CrateBlock(@NotNull Class<? extends class_2586> blockEntityClass) {
        this(class_4970.class_2251.method_9637().method_9634(), Objects.requireNonNull(blockEntityClass));
    }

    public CrateBlock(@NotNull class_4970.class_2251 settings, Class<? extends class_2586> blockEntityClass) {
        super(settings);
        // Not null-checked on this path, unlike the protected constructor, so a null class only
        // fails later, when method_10123 runs.
        this.blockEntityClass = blockEntityClass;
    }

    // Instantiates the block entity through its (pos, state) constructor
    @Override
    public @NotNull class_2586 method_10123(class_2338 pos, class_2680 state) {
        try {
            // The entity class must have exactly one public constructor taking (pos, state),
            // because getConstructors() returns its array in no defined order. A missing
            // constructor, wrong arguments or an exception inside the constructor is rethrown as
            // an unchecked RuntimeException.
            return (class_2586) blockEntityClass.getConstructors()[0].newInstance(pos, state);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }
}
