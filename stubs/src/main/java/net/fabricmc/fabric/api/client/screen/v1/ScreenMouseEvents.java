// Stand-in for Fabric API's ScreenMouseEvents: per screen, whether a click, release or scroll reaches the screen.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.impl.client.screen.ScreenExtensions;
import net.minecraft.class_437;

public final class ScreenMouseEvents {

    private ScreenMouseEvents() {
    }

    /**
     * As in the two methods below, a null or unbuilt screen gets new events here, where Fabric
     * throws instead.
     */
    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return ScreenExtensions.getExtensions(screen).fabric_getAllowMouseClickEvent();
    }

    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return ScreenExtensions.getExtensions(screen).fabric_getAllowMouseReleaseEvent();
    }

    public static Event<AllowMouseScroll> allowMouseScroll(class_437 screen) {
        return ScreenExtensions.getExtensions(screen).fabric_getAllowMouseScrollEvent();
    }

    @FunctionalInterface
    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    @FunctionalInterface
    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, double mouseX, double mouseY, int button);
    }

    @FunctionalInterface
    public interface AllowMouseScroll {
        boolean allowMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}
