// The launcher's REI exclusion zones for the rei_client entrypoints: it keeps each provider by screen class, and gives the zones of the open screen.
package launcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZonesProvider;

final class RecordingExclusionZones implements ExclusionZones {

    private final List<Map.Entry<Class<?>, ExclusionZonesProvider<?>>> providers = new ArrayList<>();

    @Override
    public <T> void register(Class<? extends T> screenClass, ExclusionZonesProvider<? extends T> provider) {
        this.providers.add(Map.entry(screenClass, provider));
    }

    /** The zones that the providers for the screen's class (or a superclass of it) give for it. */
    @SuppressWarnings("unchecked")
    List<Rectangle> zones(Object screen) {
        List<Rectangle> zones = new ArrayList<>();
        for (Map.Entry<Class<?>, ExclusionZonesProvider<?>> entry : this.providers) {
            if (entry.getKey().isInstance(screen)) {
                zones.addAll(((ExclusionZonesProvider<Object>) entry.getValue()).provide(screen));
            }
        }
        return zones;
    }
}
