/*
 * Icon glyphs addressed as a font identifier plus a translation key; draw() wraps the key in
 * translatable text whose style switches to that font, so the translated glyph renders as the
 * icon.
 */
package com.qualevel.common.fabric.ranked.screen;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

public enum MiscellaneousFontIcon {

    COIN("miscellaneous", "miscellaneous.coin"),
    GEM("miscellaneous", "miscellaneous.gem"),
    BOOK("atlas-common-fabric:atlas_icon","atlas.icon.book"),
    BELL("mc_item", "mc_item.bell");

    private final class_2960 font;
    private final String key;

    MiscellaneousFontIcon(@NotNull String font, @NotNull String key) {
        // COIN and GEM share one font and differ only in key.
        this.font = class_2960.method_60654(font);
        this.key  = key;
    }

    /** Translatable text for the icon, rendered in its font and never bold. */
    @NotNull
    public class_5250 draw() {
        return class_2561.method_43471(key).method_27694(s -> s
            .method_27704(font)
            .method_10978(false)
        );
    }
}
