// Stand-in for Minecraft 1.21.1 WorldRenderer (intermediary class_761): the block-breaking progress it draws, by packed block position.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.SortedSet;

public class class_761 {

    private final Long2ObjectMap<SortedSet<class_3191>> field_20951 = new Long2ObjectOpenHashMap<>();
}
