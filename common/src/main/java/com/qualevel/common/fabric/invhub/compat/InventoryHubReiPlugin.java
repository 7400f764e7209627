/*
 * Registers REI exclusion zones for the inventory screen class, turning each int array from
 * InventoryHubDecorator.getExclusionRects into a Rectangle so REI avoids those areas.
 */
package com.qualevel.common.fabric.invhub.compat;

import com.qualevel.common.fabric.invhub.client.InventoryHubDecorator;

import java.util.ArrayList;
import java.util.Collection;

import me.shedaniel.math.Rectangle;
import me.shedaniel.rei.api.client.plugins.REIClientPlugin;
import me.shedaniel.rei.api.client.registry.screen.ExclusionZones;

import net.minecraft.class_490;

/**
 * Keeps REI clear of the inventory hub's regions on the inventory screen.
 */
public final class InventoryHubReiPlugin implements REIClientPlugin {

    @Override
    public void registerExclusionZones(ExclusionZones zones) {
        // The callback runs per screen instance, so the rectangles follow that screen's layout;
        // each array is passed as x, y, width and height in that order.
        zones.register(class_490.class, (class_490 screen) -> {
            Collection<Rectangle> rects = new ArrayList<>();
            for (int[] box : InventoryHubDecorator.getExclusionRects(screen)) {
                rects.add(new Rectangle(box[0], box[1], box[2], box[3]));
            }
            return rects;
        });
    }
}
