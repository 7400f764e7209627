/*
 * The project's shorthand for plain Adventure text components.
 */
package com.qualevel.common.component;

import net.kyori.adventure.text.Component;

import org.jetbrains.annotations.NotNull;

public final class TextComponent {

    private TextComponent() {
    }

    public static @NotNull Component of(@NotNull String content) {
        return Component.text(content);
    }
}
