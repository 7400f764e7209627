/*
 * Declares a block whose only property is FACING, with one fixed outline and a
 * BinderLecternBlockEntity created for each position. On placement, FACING is set from the context
 * through method_8042 and method_10153. method_9567 then runs the parent logic before copying the
 * placer's UUID and name into the block entity. The entity must already exist at pos by then, or
 * no owner is recorded.
 */
package com.qualevel.common.fabric.cardcollection.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_1309;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A lectern-style block holding a card binder. Whoever places it becomes its owner.
 */
public class BinderLecternBlock extends class_2237 {

    /**
     * Discards whatever it decodes and always builds a new block with the constructor's fixed
     * settings.
     */
    public static final MapCodec<BinderLecternBlock> CODEC =
            method_54094(ignored -> new BinderLecternBlock());

    public static final class_2753 FACING = class_2383.field_11177;

    // Base plate, central post and top slab.
    private static final class_265 SHAPE = class_259.method_17786(
            class_2248.method_9541(0, 0, 0, 16, 2, 16),   // base
            class_2248.method_9541(4, 2, 4, 12, 14, 12),  // post
            class_2248.method_9541(0, 12, 0, 16, 16, 16)); // top

    public BinderLecternBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9632(1.5F)
                .method_22488());
        // The default state faces field_11043; method_9605 replaces it whenever the block is
        // placed through a context.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected MapCodec<? extends class_2237> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(final class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Nullable
    @Override
    public class_2680 method_9605(final class_1750 context) {
        return this.method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    public void method_9567(final class_1937 level, final class_2338 pos, final class_2680 state,
            @Nullable final class_1309 placer, final class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // The owner is written only when the level's field_9236 is false and a placer exists. The
        // instanceof check skips a missing or different block entity instead of failing on a cast.
        if (!level.field_9236 && placer != null
                && level.method_8321(pos) instanceof final BinderLecternBlockEntity lectern) {
            lectern.setOwner(placer.method_5667(), placer.method_5477().getString());
        }
    }

    @Override
    protected class_265 method_9530(final class_2680 state, final class_1922 level,
            final class_2338 pos, final class_3726 context) {
        // No per-facing variants are needed: the base and top span the full block and the post
        // sits at 4..12 on both x and z, so the shape is symmetric.
        return SHAPE;
    }

    @Override
    protected class_2464 method_9604(final class_2680 state) {
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(@NotNull final class_2338 pos, @NotNull final class_2680 state) {
        return new BinderLecternBlockEntity(pos, state);
    }
}
