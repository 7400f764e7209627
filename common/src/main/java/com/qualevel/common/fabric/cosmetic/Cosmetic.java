/*
 * One cosmetic the server offers, as its manifest describes it: a unique id, the category it goes
 * in and how it is drawn. The buffer constructor reads what write writes, in the same order: id,
 * category ordinal, then a flag (true for a Bedrock model) and that model's fields. Identifiers and
 * items travel as their "namespace:path" text, and an empty text stands for a missing animation or
 * preview item. The Steve stack needs the registry buffer that play payloads are written on.
 */
package com.qualevel.common.fabric.cosmetic;

import java.util.Objects;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9129;

import org.jetbrains.annotations.NotNull;

public final class Cosmetic {

    private final String id;
    private final CosmeticCategory category;
    private final CosmeticDisplayModel displayModel;

    public Cosmetic(@NotNull String id, @NotNull CosmeticCategory category, @NotNull CosmeticDisplayModel displayModel) {
        this.id = Objects.requireNonNull(id);
        this.category = Objects.requireNonNull(category);
        this.displayModel = Objects.requireNonNull(displayModel);
    }

    public Cosmetic(class_9129 buf) {
        this.id = buf.method_19772();
        this.category = CosmeticCategory.values()[buf.method_10816()];
        if (buf.readBoolean()) {
            class_2960 model = class_2960.method_60654(buf.method_19772());
            class_2960 texture = class_2960.method_60654(buf.method_19772());
            String animation = buf.method_19772();
            this.displayModel = CosmeticDisplayModel.bedrock(
                    new BedrockCosmeticModel(model, texture, animation.isEmpty() ? null : class_2960.method_60654(animation)));
        } else {
            String previewItem = buf.method_19772();
            CosmeticType type = new CosmeticType(
                    previewItem.isEmpty() ? null : class_7923.field_41178.method_10223(class_2960.method_60654(previewItem)));
            int steveModelId = buf.method_10816();
            class_1799 steveStack = class_1799.field_49268.decode(buf);
            this.displayModel = CosmeticDisplayModel.custom(new CustomCosmeticModel(type, steveModelId, steveStack));
        }
    }

    @NotNull public String getId() { return this.id; }
    @NotNull public CosmeticCategory getCategory() { return this.category; }
    @NotNull public CosmeticDisplayModel getDisplayModel() { return this.displayModel; }

    public void write(class_9129 buf) {
        buf.method_10814(this.id);
        buf.method_10804(this.category.ordinal());
        this.displayModel.<Void>fold(bedrock -> {
            buf.method_52964(true);
            buf.method_10814(bedrock.getModel().toString());
            buf.method_10814(bedrock.getTexture().toString());
            buf.method_10814(bedrock.getAnimation() != null ? bedrock.getAnimation().toString() : "");
            return null;
        }, custom -> {
            class_1792 previewItem = custom.getType().getPreviewItem();
            buf.method_52964(false);
            buf.method_10814(previewItem != null ? class_7923.field_41178.method_10221(previewItem).toString() : "");
            buf.method_10804(custom.getSteveModelId());
            class_1799.field_49268.encode(buf, custom.getSteveStack());
            return null;
        });
    }
}
