// Stand-in for REI's ExclusionZones: where REI keeps, per screen class, the areas its overlay must leave free.
package me.shedaniel.rei.api.client.registry.screen;

public interface ExclusionZones {

    <T> void register(Class<? extends T> screenClass, ExclusionZonesProvider<? extends T> provider);
}
