/*
 * A flat button in the ranked panel's colors (RankedChallengeTextures): a filled body with a one
 * pixel border that lights up under the mouse and a centred label, greyed when inactive.
 * Subclasses draw on top after calling super. The static color and palette getters let other
 * screens share the same look.
 */
package com.qualevel.common.fabric.ranked.screen;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

public class RankedStyledButton extends class_4185 {

    public RankedStyledButton(int x, int y, int w, int h, class_2561 label, class_4185.class_4241 onPress) {
        super(x, y, w, h, label, onPress, field_40754);
    }

    /** Packs the channels (0–255 each) as 0xAARRGGBB. */
    public static int color(int r, int g, int b, int a) {
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public static int getTextPrimary() {
        return RankedChallengeTextures.COL_TEXT;
    }

    public static int getTextDim() {
        return RankedChallengeTextures.COL_DIM;
    }

    public static int getButtonBorderHover() {
        return RankedChallengeTextures.COL_SEASON_BLUE;
    }

    @Override
    public void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        boolean hovered = this.field_22763 && this.method_49606();
        int x = this.method_46426();
        int y = this.method_46427();
        int bg = !this.field_22763 ? RankedChallengeTextures.COL_BTN_DISABLED
                : hovered ? RankedChallengeTextures.COL_BTN_BG_HOVER
                : RankedChallengeTextures.COL_BTN_BG;
        int border = !this.field_22763 ? RankedChallengeTextures.COL_SLOT_BORDER
                : hovered ? getButtonBorderHover()
                : RankedChallengeTextures.COL_BTN_BORDER;
        ctx.method_25294(x, y, x + this.field_22758, y + this.field_22759, bg);
        ctx.method_49601(x, y, this.field_22758, this.field_22759, border);
        ctx.method_27534(class_310.method_1551().field_1772, this.method_25369(), x + this.field_22758 / 2,
                y + (this.field_22759 - 8) / 2, this.field_22763 ? getTextPrimary() : getTextDim());
    }
}
