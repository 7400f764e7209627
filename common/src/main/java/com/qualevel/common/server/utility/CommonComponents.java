/*
 * Adventure text constants shared by the server-side text helpers and the screens that show them.
 */
package com.qualevel.common.server.utility;

import net.kyori.adventure.text.format.TextColor;

import org.jetbrains.annotations.NotNull;

public final class CommonComponents {

    /** The color of click hints, such as "Left-click to claim 1". */
    public static final @NotNull TextColor DEFAULT_CLICK_INFORMATION_COLOR = TextColor.color(0xA396FF);

    private CommonComponents() {
    }
}
