/*
 * Pairs a fixed boolean with a non-null Adventure component in an immutable value. The with*
 * methods return new copies rather than changing the original. The TRUE and FALSE constants serve
 * results that need no message.
 */
package com.qualevel.common.component;

import java.util.Objects;

import net.kyori.adventure.text.Component;

import org.jetbrains.annotations.NotNull;

/**
 * This is a wrapper that allows for a boolean value to be associated with a text component. It can hold the status of
 * a specific operation, and the result of that operation all in one.
 */
public final class BooleanWithText {

    public static @NotNull BooleanWithText of(boolean value, @NotNull Component component) {
        return new BooleanWithText(value, component);
    }

    private final boolean status;
    private final @NotNull Component component;

    public BooleanWithText(boolean status, @NotNull Component component) {
        this.status = status;
        this.component = Objects.requireNonNull(component);
    }

    /**
     * This returns the same value as isTrue(), and isFalse() returns its negation.
     */
    public boolean getStatus() {
        return this.status;
    }

    /**
     * Gets the text component associated with this status.
     *
     * @return The text component.
     */
    public @NotNull Component getText() {
        return this.component;
    }

    public boolean isTrue() {
        return this.status;
    }

    public boolean isFalse() {
        return !this.status;
    }

    /**
     * The original is left unchanged, and a null component is rejected by the constructor with
     * NullPointerException.
     */
    public @NotNull BooleanWithText withText(@NotNull Component component) {
        return new BooleanWithText(this.status, component);
    }

    public @NotNull BooleanWithText withStatus(boolean status) {
        return new BooleanWithText(status, this.component);
    }

    /**
     * These are shared instances with an empty component. Callers that need a message derive a
     * copy through withText() rather than building a new one.
     */
    public static final @NotNull BooleanWithText TRUE = new BooleanWithText(true, Component.empty());
    public static final @NotNull BooleanWithText FALSE = new BooleanWithText(false, Component.empty());

}
