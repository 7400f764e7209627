// Stand-in for Fabric API's EventFactory: builds an event whose invoker loops over an array of listeners.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

public final class EventFactory {

    private EventFactory() {
    }

    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        @SuppressWarnings("unchecked")
        Class<T> listenerType = (Class<T>) type;
        return new Event<>(listenerType, invokerFactory);
    }
}
