// Stand-in for Fabric API's Event: listeners register, and the invoker calls them all in order.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Event<T> {

    private final Class<T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();
    private T invoker;

    Event(Class<T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        this.update();
    }

    public T invoker() {
        return this.invoker;
    }

    public void register(T listener) {
        this.listeners.add(listener);
        this.update();
    }

    /** How many listeners are registered: the launcher's `registered` prints it. */
    public int listenerCount() {
        return this.listeners.size();
    }

    @SuppressWarnings("unchecked")
    private void update() {
        T[] array = this.listeners.toArray((T[]) Array.newInstance(this.type, 0));
        this.invoker = this.invokerFactory.apply(array);
    }
}
