/*
 * Declares a thin plate block with one horizontal FACING, an outline that changes with facing, and
 * a CardDisplayBlockEntity for each position. method_9605 takes the facing from the clicked face
 * when that face's axis is horizontal, and otherwise from the player's direction. method_9530 then
 * selects the matching plate, while method_9549 returns class_259.method_1073() instead of that
 * plate. Placement copies the placer's UUID and name into the entity, the same way
 * BinderLecternBlock does.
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
 * A thin wall-mounted display that shows a single card. The card itself is drawn by
 * {@link CardDisplayBlockEntityRenderer}. Whoever places it becomes its owner.
 */
public class CardDisplayBlock extends class_2237 {

    /**
     * Ignores decoded data and always builds a block with the constructor's fixed settings.
     */
    public static final MapCodec<CardDisplayBlock> CODEC =
            method_54094(ignored -> new CardDisplayBlock());

    public static final class_2753 FACING = class_2383.field_11177;

    // A one-pixel plate against the block behind it, one per facing.
    private static final class_265 NORTH_SHAPE = class_2248.method_9541(1, 1, 15, 15, 15, 16);
    /**
     * Each plate spans 1..15 on the other two axes and sits one pixel deep on the side opposite
     * its facing: north at z 15..16, south at z 0..1, west at x 15..16, east at x 0..1.
     */
    private static final class_265 SOUTH_SHAPE = class_2248.method_9541(1, 1, 0, 15, 15, 1);
    private static final class_265 WEST_SHAPE = class_2248.method_9541(15, 1, 1, 16, 15, 15);
    private static final class_265 EAST_SHAPE = class_2248.method_9541(0, 1, 1, 1, 15, 15);

    public CardDisplayBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9632(0.8F)
                .method_22488()
                .method_9634());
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
        // Clicking a horizontal face mounts it on that face; clicking up/down turns it
        // toward the player.
        final class_2350 clicked = context.method_8038();
        // Example: a top or bottom face fails the method_10179 check on its axis, so the result
        // becomes method_10153 of the context's method_8042 direction.
        final class_2350 facing = clicked.method_10166().method_10179() ? clicked
                : context.method_8042().method_10153();
        return this.method_9564().method_11657(FACING, facing);
    }

    @Override
    public void method_9567(final class_1937 level, final class_2338 pos, final class_2680 state,
            @Nullable final class_1309 placer, final class_1799 stack) {
        super.method_9567(level, pos, state, placer, stack);
        // The owner is recorded only when field_9236 is false, a placer exists and the entity at
        // pos is a CardDisplayBlockEntity.
        if (!level.field_9236 && placer != null
                && level.method_8321(pos) instanceof final CardDisplayBlockEntity display) {
            display.setOwner(placer.method_5667(), placer.method_5477().getString());
        }
    }

    @Override
    protected class_265 method_9530(final class_2680 state, final class_1922 level,
            final class_2338 pos, final class_3726 context) {
        // field_11043 and any non-horizontal value fall through to NORTH_SHAPE. Keep these cases
        // in step with the rotation switch in CardDisplayBlockEntityRenderer, or the card will not
        // sit on the plate.
        return switch (state.method_11654(FACING)) {
            case field_11035 -> SOUTH_SHAPE;
            case field_11039 -> WEST_SHAPE;
            case field_11034 -> EAST_SHAPE;
            default -> NORTH_SHAPE;
        };
    }

    @Override
    protected class_265 method_9549(final class_2680 state, final class_1922 level,
            final class_2338 pos, final class_3726 context) {
        return class_259.method_1073();
    }

    @Override
    protected class_2464 method_9604(final class_2680 state) {
        // The frame comes from the block model; the card on it from the block entity renderer.
        return class_2464.field_11458;
    }

    @Nullable
    @Override
    public class_2586 method_10123(@NotNull final class_2338 pos, @NotNull final class_2680 state) {
        return new CardDisplayBlockEntity(pos, state);
    }
}
