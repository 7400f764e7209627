/*
 * Catalogue of icon glyphs, each named by a font and a translation key, rendered as styled text.
 * draw builds a translatable component that uses the named font, so the client shows whatever
 * glyph its resources map to that key.
 */
package com.qualevel.common.server.font.icon;

import com.qualevel.common.component.TextColors;

import java.util.Objects;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.jetbrains.annotations.NotNull;

public enum FontIconMiscellaneous {

    KEYBOARD_SHIFT("miscellaneous", "miscellaneous.keyboard_shift"),

    MOUSE("miscellaneous", "miscellaneous.mouse"),
    MOUSE_LEFT("miscellaneous", "miscellaneous.mouse_left"),
    MOUSE_MIDDLE("miscellaneous", "miscellaneous.mouse_middle"),
    MOUSE_RIGHT("miscellaneous", "miscellaneous.mouse_right"),

    MESSAGE("miscellaneous", "miscellaneous.message"),
    ITEM_CLEAR("miscellaneous", "miscellaneous.item_clear"),
    CLAN("miscellaneous", "miscellaneous.clan"),
    DUNGEONS("miscellaneous", "miscellaneous.dungeons"),
    COIN("miscellaneous", "miscellaneous.coin"),
    GEM("miscellaneous", "miscellaneous.gem"),

    /**
     * Only this font string carries its own namespace; Key.key reads the part before the colon as
     * the namespace, while the plain names above default to minecraft.
     */
    BOOK("atlas-common-fabric:atlas_icon", "atlas.icon.book"),

    KARMA("miscellaneous", "miscellaneous.karma"),
    RANK("miscellaneous", "miscellaneous.rank"),
    REALM("miscellaneous", "miscellaneous.realm"),
    DUNGEON_XP("miscellaneous", "miscellaneous.dungeon_xp"),
    DUNGEON_COIN("miscellaneous", "miscellaneous.dungeon_coin"),
    DUNGEON_LEVEL("miscellaneous", "miscellaneous.dungeon_level"),

    CLAIM_MEMBERS("miscellaneous", "miscellaneous.claim_members"),
    CLAIM_OWNER("miscellaneous", "miscellaneous.claim_owner"),
    CLAIM_YOUR_RANK("miscellaneous", "miscellaneous.claim_your_rank"),

    ;

    private final String font;
    private final String key;

    FontIconMiscellaneous(@NotNull final String font, @NotNull final String key) {
        this.font = Objects.requireNonNull(font);
        this.key = Objects.requireNonNull(key);
    }

    @NotNull
    public Component draw() {
        // Builds a fresh component on each call; italic is set false rather than left unset, so
        // parent styles such as italic item lore do not slant the glyph.
        return Component.translatable(key).font(Key.key(font))
                .decoration(TextDecoration.ITALIC, false)
                .color(TextColors.WHITE);
    }
}
