/*
 * Registers the mod's items under the mod id when AtlasMod starts: the four armor pieces of each
 * PokeArmorSet, named <set>_helmet, <set>_chestplate, <set>_leggings and <set>_boots, and then the
 * blocks with their items through AtlasBlockRegistry.
 */
package com.qualevel.common.fabric.item;

import com.qualevel.common.fabric.AtlasMod;
import com.qualevel.common.fabric.block.AtlasBlockRegistry;
import com.qualevel.common.fabric.item.armor.PokeArmorItem;
import com.qualevel.common.fabric.item.armor.PokeArmorSet;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1738;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public final class AtlasItemRegistry {

    private AtlasItemRegistry() {}

    public static void initialize() {
        final Map<String, class_1738.class_8051> pieces = new LinkedHashMap<>();
        pieces.put("helmet", class_1738.class_8051.field_41934);
        pieces.put("chestplate", class_1738.class_8051.field_41935);
        pieces.put("leggings", class_1738.class_8051.field_41936);
        pieces.put("boots", class_1738.class_8051.field_41937);
        for (PokeArmorSet set : PokeArmorSet.values()) {
            pieces.forEach((piece, type) -> class_2378.method_10230(class_7923.field_41178,
                    class_2960.method_60655(AtlasMod.MOD_ID, set.id() + "_" + piece),
                    new PokeArmorItem(set, type, new class_1792.class_1793())));
        }
        AtlasBlockRegistry.initialize();
    }
}
