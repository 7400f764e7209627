/*
 * Checks that AtlasEventBus delivers a posted event to the listeners of its class and of its
 * supertypes but not of unrelated types, and that a listener's exception comes out of post.
 */
package com.qualevel.common.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class AtlasEventBusTest {

    private interface Event {
    }

    private record Posted(String name) implements Event {
    }

    /**
     * Failing implements no interface, so only listeners registered for Failing itself can receive
     * it.
     */
    private record Failing() {
    }

    @Test
    void anEventReachesTheListenersOfItsClassAndSupertypesInOrderAndTheirExceptionsReachThePoster() {
        List<String> seen = new ArrayList<>();
        AtlasEventBus.subscribe(Event.class, event -> seen.add("event " + event));
        AtlasEventBus.subscribe(Posted.class, posted -> seen.add("posted " + posted.name()));
        AtlasEventBus.subscribe(String.class, text -> seen.add("string " + text));

        AtlasEventBus.post(new Posted("a"));
        // The String listener stays silent, and the Event listener's entry comes first.
        assertEquals(List.of("event Posted[name=a]", "posted a"), seen);

        // The bus is reached through static calls, so this listener stays subscribed after the
        // test.
        AtlasEventBus.subscribe(Failing.class, failing -> {
            throw new IllegalStateException("listener failed");
        });
        assertEquals("listener failed", assertThrows(IllegalStateException.class, () -> AtlasEventBus.post(new Failing())).getMessage());
    }
}
