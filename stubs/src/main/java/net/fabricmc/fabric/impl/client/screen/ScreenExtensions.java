// Stand-in for Fabric API's ScreenExtensions (the events Fabric adds to each Screen): a screen's own events, made anew each time the screen is built.
package net.fabricmc.fabric.impl.client.screen;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_437;

public final class ScreenExtensions {

    /**
     * Fabric keeps these events on the screen object itself; here a weak map holds them, dropping
     * an entry once its screen is garbage collected.
     */
    private static final Map<class_437, ScreenExtensions> EXTENSIONS = Collections.synchronizedMap(new WeakHashMap<>());

    private final Event<ScreenEvents.AfterRender> afterRender = EventFactory.createArrayBacked(ScreenEvents.AfterRender.class,
            listeners -> (screen, context, mouseX, mouseY, tickDelta) -> {
                for (ScreenEvents.AfterRender listener : listeners) {
                    listener.afterRender(screen, context, mouseX, mouseY, tickDelta);
                }
            });

    private final Event<ScreenEvents.Remove> remove = EventFactory.createArrayBacked(ScreenEvents.Remove.class, listeners -> screen -> {
        for (ScreenEvents.Remove listener : listeners) {
            listener.onRemove(screen);
        }
    });

    private final Event<ScreenMouseEvents.AllowMouseClick> allowMouseClick = EventFactory.createArrayBacked(ScreenMouseEvents.AllowMouseClick.class,
            listeners -> (screen, mouseX, mouseY, button) -> {
                for (ScreenMouseEvents.AllowMouseClick listener : listeners) {
                    if (!listener.allowMouseClick(screen, mouseX, mouseY, button)) {
                        return false;
                    }
                }
                return true;
            });

    private final Event<ScreenMouseEvents.AllowMouseRelease> allowMouseRelease = EventFactory.createArrayBacked(ScreenMouseEvents.AllowMouseRelease.class,
            listeners -> (screen, mouseX, mouseY, button) -> {
                for (ScreenMouseEvents.AllowMouseRelease listener : listeners) {
                    if (!listener.allowMouseRelease(screen, mouseX, mouseY, button)) {
                        return false;
                    }
                }
                return true;
            });

    private final Event<ScreenMouseEvents.AllowMouseScroll> allowMouseScroll = EventFactory.createArrayBacked(ScreenMouseEvents.AllowMouseScroll.class,
            listeners -> (screen, mouseX, mouseY, horizontalAmount, verticalAmount) -> {
                for (ScreenMouseEvents.AllowMouseScroll listener : listeners) {
                    if (!listener.allowMouseScroll(screen, mouseX, mouseY, horizontalAmount, verticalAmount)) {
                        return false;
                    }
                }
                return true;
            });

    private ScreenExtensions() {
    }

    public static ScreenExtensions getExtensions(class_437 screen) {
        // A screen never passed to beforeInit gets fresh, empty events here, where Fabric throws
        // IllegalStateException for a screen not yet initialised.
        return EXTENSIONS.computeIfAbsent(screen, key -> new ScreenExtensions());
    }

    /** Before a screen is built (again), it gets new events: what was registered on it before is dropped. */
    public static void beforeInit(class_437 screen) {
        EXTENSIONS.put(screen, new ScreenExtensions());
    }

    public Event<ScreenEvents.AfterRender> fabric_getAfterRenderEvent() {
        return this.afterRender;
    }

    public Event<ScreenEvents.Remove> fabric_getRemoveEvent() {
        return this.remove;
    }

    public Event<ScreenMouseEvents.AllowMouseClick> fabric_getAllowMouseClickEvent() {
        return this.allowMouseClick;
    }

    public Event<ScreenMouseEvents.AllowMouseRelease> fabric_getAllowMouseReleaseEvent() {
        return this.allowMouseRelease;
    }

    public Event<ScreenMouseEvents.AllowMouseScroll> fabric_getAllowMouseScrollEvent() {
        return this.allowMouseScroll;
    }
}
