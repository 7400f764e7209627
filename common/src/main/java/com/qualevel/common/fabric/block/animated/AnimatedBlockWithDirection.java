/*
 * Abstract base for blocks with a FACING property, kept consistent across placement, rotation and
 * mirroring. The constructor sets the default state's FACING to class_2350.field_11043. Placement
 * sets FACING opposite to the context's method_8042 direction, and rotation and mirroring remap
 * it. method_9515 registers FACING with the state builder, and every method_11657 call on FACING
 * relies on that. Like AnimatedBlock, it returns the same class_2464 constant for every state.
 */
package com.qualevel.common.fabric.block.animated;

import net.minecraft.class_1750;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;

public abstract class AnimatedBlockWithDirection extends class_2237 {

    public AnimatedBlockWithDirection(@NotNull class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public class_2464 method_9604(@NotNull class_2680 state) {
        return class_2464.field_11456;
    }

    @NotNull
    public class_2680 method_9605(@NotNull class_1750 ctx) {
        // method_10153 reverses the context direction, so FACING always points the opposite way
        // from method_8042.
        return this.method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @NotNull
    public class_2680 method_9598(@NotNull class_2680 state, @NotNull class_2470 rotation) {
        // Only FACING is rewritten; all other properties of the incoming state are kept.
        return state.method_11657(FACING, rotation.method_10503((class_2350)state.method_11654(FACING)));
    }

    @NotNull
    public class_2680 method_9569(@NotNull class_2680 state, @NotNull class_2415 mirror) {
        // Mirroring is reduced to a rotation: the mirror yields a rotation for the current FACING,
        // and method_26186 applies it to the whole state.
        return state.method_26186(mirror.method_10345((class_2350)state.method_11654(FACING)));
    }

    protected void method_9515(@NotNull class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    /**
     * Reuses the property object from class_2383.field_11177 rather than declaring a new one, so
     * code reading either field sees the same property.
     */
    public static final class_2753 FACING = class_2383.field_11177;
}
