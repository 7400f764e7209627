/*
 * Carries events from the code that meets them to the code that acts on them: the packet listeners
 * post each packet they receive, and whoever handles that packet subscribes to its event class.
 * post hands an event to every listener subscribed to its class or a supertype of it, in the order
 * they subscribed, on the thread that posts it; an exception a listener throws reaches the poster.
 */
package com.qualevel.common.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

public final class AtlasEventBus {

    private static final List<Subscription<?>> SUBSCRIPTIONS = new CopyOnWriteArrayList<>();

    private AtlasEventBus() {
    }

    public static <T> void subscribe(@NotNull Class<T> type, @NotNull Consumer<? super T> listener) {
        SUBSCRIPTIONS.add(new Subscription<>(type, listener));
    }

    public static void post(@NotNull Object event) {
        for (Subscription<?> subscription : SUBSCRIPTIONS) {
            subscription.offer(event);
        }
    }

    private record Subscription<T>(Class<T> type, Consumer<? super T> listener) {

        void offer(Object event) {
            if (this.type.isInstance(event)) {
                this.listener.accept(this.type.cast(event));
            }
        }
    }
}
