/*
 * Pairs each mouse click, plain or while sneaking, with an icon component and a plain-text label
 * for telling players how to trigger something. Icons are built from the miscellaneous font glyphs
 * once, during enum initialisation, and getIcon returns that same component every time.
 */
package com.qualevel.common.server.utility;

import com.qualevel.common.component.TextComponent;
import com.qualevel.common.server.font.icon.FontIconMiscellaneous;

import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Describes a click type used on the server.
 */
public enum MouseClickType {
    //@formatter:off
    ANY(FontIconMiscellaneous.MOUSE.draw(), "Click"),
    LEFT(FontIconMiscellaneous.MOUSE_LEFT.draw(), "Left-click"),
    MIDDLE(FontIconMiscellaneous.MOUSE_MIDDLE.draw(), "Middle-click"),
    RIGHT(FontIconMiscellaneous.MOUSE_RIGHT.draw(), "Right-click"),
    /**
     * Sneak icons join two glyphs with a literal plus; only this one puts the shift key before the
     * mouse glyph.
     */
    SNEAK_ANY(
        FontIconMiscellaneous.KEYBOARD_SHIFT.draw()
        .append(TextComponent.of(" + "))
        .append(FontIconMiscellaneous.MOUSE.draw()),
        "Sneak and click"),
    /**
     * Under an empty root, the plus and the shift glyph are siblings rather than children of the
     * mouse glyph, so they inherit none of its font or colour.
     */
    SNEAK_LEFT(
        Component.empty()
        .append(FontIconMiscellaneous.MOUSE_LEFT.draw())
        .append(TextComponent.of(" + "))
        .append(Component.empty().append(FontIconMiscellaneous.KEYBOARD_SHIFT.draw())),
        "Sneak and left-click"),
    SNEAK_MIDDLE(
        FontIconMiscellaneous.MOUSE_MIDDLE.draw()
        .append(TextComponent.of(" + "))
        .append(FontIconMiscellaneous.KEYBOARD_SHIFT.draw()),
        "Sneak and middle-click"),
    SNEAK_RIGHT(
        FontIconMiscellaneous.MOUSE_RIGHT.draw()
        .append(TextComponent.of(" + "))
        .append(FontIconMiscellaneous.KEYBOARD_SHIFT.draw()),
        "Sneak and right-click");
    //@formatter:on

    private final Component icon;
    /**
     * Label text used where a plain string, not a component, is needed.
     */
    private final String text;

    MouseClickType(@NotNull final Component icon, @NotNull final String text) {
        this.icon = Objects.requireNonNull(icon);
        this.text = Objects.requireNonNull(text);
    }

    /**
     * Returns the icon that is relevant for this click type.
     *
     * @return Icon as component.
     */
    @NotNull
    public Component getIcon() {
        return icon;
    }

    /**
     * Returns a text describing this click type.
     *
     * @return Description of click type.
     */
    @NotNull
    public String getText() {
        return text;
    }
}
