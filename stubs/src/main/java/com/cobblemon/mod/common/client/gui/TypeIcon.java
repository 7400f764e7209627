// Stand-in for Cobblemon's TypeIcon: draws the icon of one or two types at a position.
package com.cobblemon.mod.common.client.gui;

import com.cobblemon.mod.common.api.types.ElementalType;

import net.minecraft.class_2960;
import net.minecraft.class_332;

public class TypeIcon {

    private final Number x;
    private final Number y;
    private final ElementalType type;
    private final ElementalType secondaryType;
    private final float doubleCenteredOffset;
    private final float secondaryOffset;

    /**
     * centeredX, small and opacity are ignored in this stub, while Cobblemon uses them to centre
     * the icon on x, use the smaller icon and fade it.
     */
    public TypeIcon(Number x, Number y, ElementalType type, ElementalType secondaryType, boolean centeredX, boolean small,
                    float secondaryOffset, float doubleCenteredOffset, float opacity) {
        this.x = x;
        this.y = y;
        this.type = type;
        this.secondaryType = secondaryType;
        this.doubleCenteredOffset = doubleCenteredOffset;
        this.secondaryOffset = secondaryOffset;
    }

    /** Each type is a placeholder square named after the type's texture. */
    public void render(class_332 context) {
        int left = Math.round(this.x.floatValue() - (this.secondaryType != null ? this.doubleCenteredOffset : 0));
        context.method_25290(class_2960.method_60655("cobblemon", "textures/gui/types/" + this.type.getName() + ".png"), left, this.y.intValue(), 0, 0, 18, 18, 18, 18);
        if (this.secondaryType != null) {
            context.method_25290(class_2960.method_60655("cobblemon", "textures/gui/types/" + this.secondaryType.getName() + ".png"),
                    Math.round(left + this.secondaryOffset), this.y.intValue(), 0, 0, 18, 18, 18, 18);
        }
    }
}
