/*
 * Builds the styled text pieces that card tooltips are made of: titles, bullet rows, plain lines,
 * a left-click hint and coin amounts. The only state the methods share is the color constants and
 * the font id used for icon glyphs, and no call depends on another having been made first.
 */
package com.qualevel.common.fabric.cardcollection.screen;

import java.util.Locale;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

import org.jetbrains.annotations.NotNull;

/**
 * Shared tooltip text components and the colors used in them.
 */
public final class CardTooltips {

    /**
     * Colors are plain 24-bit RGB values with no alpha byte, passed straight to the style's color
     * setter.
     */
    public static final int AMBER = 0xFFBF00;
    public static final int WHITE = 0xFFFFFF;
    public static final int SILVER = 0xC0C0C0;
    public static final int GRAY = 0x808080;
    public static final int LIME = 0x00FF00;
    public static final int YELLOW = 0xFFFF00;
    public static final int ORANGE = 0xFF7F00;
    public static final int AQUA = 0x00FFFF;
    public static final int RED = 0xFF5555;
    public static final int GOLD = 0xFFD24E;
    public static final int CLICK = 0xA396FF;

    /**
     * Font id that the click and coin icons switch to, so their translation keys are drawn as
     * glyphs from that font.
     */
    private static final class_2960 MISC_FONT =
        class_2960.method_60655("minecraft", "miscellaneous");

    private CardTooltips() {}

    /**
     * Shorthand for an amber, bold title.
     */
    public static @NotNull class_5250 title(@NotNull String text) {
        return title(text, AMBER);
    }

    public static @NotNull class_5250 title(@NotNull String text, int color) {
        return class_2561.method_43470(text)
            .method_27694(s -> s.method_36139(color).method_10982(true));
    }

    /**
     * Every section header reads "Information"; only its color varies.
     */
    public static @NotNull class_5250 section(int color) {
        return title("Information", color);
    }

    /**
     * Gives three differently colored parts on one line: the diamond bullet, the label in white
     * with a trailing space, then the value.
     */
    public static @NotNull class_5250 bullet(int bulletColor, @NotNull String label,
                                             @NotNull String value, int valueColor) {
        return class_2561.method_43470(" \u25C6 ")
            .method_27694(s -> s.method_36139(bulletColor))
            .method_10852(class_2561.method_43470(label + " ")
                .method_27694(s -> s.method_36139(WHITE)))
            .method_10852(class_2561.method_43470(value)
                .method_27694(s -> s.method_36139(valueColor)));
    }

    /**
     * Gray is the default body color; use line for any other color.
     */
    public static @NotNull class_5250 body(@NotNull String text) {
        return line(text, GRAY);
    }

    public static @NotNull class_5250 line(@NotNull String text, int color) {
        return class_2561.method_43470(text)
            .method_27694(s -> s.method_36139(color));
    }

    /**
     * Italics is turned off on the mouse glyph, presumably so it is not slanted when the tooltip's
     * style is italic. The glyph and the text both carry the click color, so they match.
     */
    public static @NotNull class_5250 clickInfo(@NotNull String action) {
        return class_2561.method_43473()
            .method_10852(class_2561.method_43471("miscellaneous.mouse_left")
                .method_27694(s -> s.method_27704(MISC_FONT)
                    .method_10978(false)
                    .method_36139(CLICK)))
            .method_10852(class_2561.method_43470(" Left-click to " + action)
                .method_27694(s -> s.method_36139(CLICK)));
    }

    /**
     * An empty component, which gives an empty spacer line between tooltip sections.
     */
    public static @NotNull class_2561 blank() {
        return class_2561.method_43473();
    }

    /**
     * Italics is forced off here too, so the coin glyph stays upright.
     */
    public static @NotNull class_5250 coinIcon() {
        return class_2561.method_43471("miscellaneous.coin")
            .method_27694(s -> s.method_27704(MISC_FONT)
                .method_10978(false)
                .method_36139(WHITE));
    }

    /** Coin glyph followed by the amount with thousands separators, in gold. */
    public static @NotNull class_5250 coins(long amount) {
        // Grouping is forced to the US locale, so 1234567 always renders as "1,234,567" and -1500
        // as "-1,500", whatever the player's locale is.
        return class_2561.method_43473()
            .method_10852(coinIcon())
            .method_10852(class_2561.method_43470(" " + String.format(
                Locale.US, "%,d", amount))
                .method_27694(s -> s.method_36139(COIN_GOLD)));
    }

    /**
     * Declared after coins uses it, which compiles because it is a static constant.
     */
    public static final int COIN_GOLD = 0xFBB501;
}
