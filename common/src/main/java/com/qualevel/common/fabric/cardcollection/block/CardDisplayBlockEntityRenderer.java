/*
 * Renders the card image of a CardDisplayBlockEntity as one textured quad each frame. It resolves
 * the texture, moves to the block center, turns by the block's FACING, steps toward the plate and
 * emits four vertices through quad. The push and pop around these steps leave the shared matrix
 * stack unchanged for other renderers.
 */
package com.qualevel.common.fabric.cardcollection.block;

import com.qualevel.common.fabric.cardcollection.screen.CardTextures;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5614;
import net.minecraft.class_7833;
import net.minecraft.class_827;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

/**
 * Draws the card shown on a {@link CardDisplayBlock} on a plane just in front of its
 * plate. Resolves the entity's stored texture id; an empty display, or a texture that
 * cannot be found, shows the card back.
 */
@Environment(EnvType.CLIENT)
public final class CardDisplayBlockEntityRenderer implements class_827<CardDisplayBlockEntity> {

    /**
     * Fallback for an empty display, an unparsable texture id or a texture that does not exist.
     */
    private static final class_2960 CARD_BACK =
            class_2960.method_60655("atlas", "textures/cardcollection/cards/back.png");

    // Card size in blocks, portrait.
    private static final float CARD_H = 0.78125F;
    /**
     * Width to height is 0.5609375 / 0.78125, about 0.72; both sizes fit inside the plate's
     * 14-pixel span of 0.875 blocks.
     */
    private static final float CARD_W = 0.5609375F;

    public CardDisplayBlockEntityRenderer(@NotNull final class_5614.class_5615 context) {
    }

    @Override
    public void method_3569(final CardDisplayBlockEntity display, final float partialTick,
            final class_4587 matrices, final class_4597 source, final int light, final int overlay) {
        class_2960 texture = CARD_BACK;
        // An empty display never parses its texture. If parse returns null or exists returns
        // false, CARD_BACK is also kept.
        if (display.hasCard()) {
            final class_2960 parsed = CardTextures.parse(display.getTexture());
            if (parsed != null && CardTextures.exists(parsed)) {
                texture = parsed;
            }
        }

        matrices.method_22903();
        matrices.method_46416(0.5F, 0.5F, 0.5F);
        // These angles must match CardDisplayBlock's shape switch, including the default that
        // covers field_11043.
        final float rotation = switch (display.method_11010().method_11654(CardDisplayBlock.FACING)) {
            case field_11035 -> 180F;
            case field_11039 -> 90F;
            case field_11034 -> -90F;
            default -> 0F;
        };
        // After rotating about the center, the next step moves 0.5 - 0.09375 = 0.40625 along local
        // z. That leaves the card 1.5 pixels from the block edge, just past the one-pixel plate.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(rotation));
        // Just in front of the plate.
        matrices.method_46416(0F, 0F, 0.5F - 0.09375F);

        final Matrix4f pose = matrices.method_23760().method_23761();
        final class_4588 buffer = source.getBuffer(class_1921.method_23578(texture));
        // Corners at plus and minus half of CARD_W and CARD_H center the card on the translated
        // point, so x runs from about -0.28 to 0.28.
        quad(buffer, matrices, pose, -CARD_W / 2F, -CARD_H / 2F, CARD_W / 2F, CARD_H / 2F, light);
        matrices.method_22909();
    }

    private static void quad(final class_4588 buffer, final class_4587 matrices, final Matrix4f pose,
            final float x0, final float y0, final float x1, final float y1, final int light) {
        // Vertices go (x0,y0), (x0,y1), (x1,y1), (x1,y0) with texture pairs (1,1), (1,0), (0,0),
        // (0,1), so u and v run opposite to x and y. All four get white color, the same light and
        // the normal (0,0,-1).
        final class_4587.class_4665 entry = matrices.method_23760();
        buffer.method_22918(pose, x0, y0, 0F).method_1336(255, 255, 255, 255).method_22913(1F, 1F)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, 0F, 0F, -1F);
        buffer.method_22918(pose, x0, y1, 0F).method_1336(255, 255, 255, 255).method_22913(1F, 0F)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, 0F, 0F, -1F);
        buffer.method_22918(pose, x1, y1, 0F).method_1336(255, 255, 255, 255).method_22913(0F, 0F)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, 0F, 0F, -1F);
        buffer.method_22918(pose, x1, y0, 0F).method_1336(255, 255, 255, 255).method_22913(0F, 1F)
                .method_22922(class_4608.field_21444).method_60803(light).method_60831(entry, 0F, 0F, -1F);
    }
}
