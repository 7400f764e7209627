// Stand-in for Minecraft 1.21.1 AbstractInventoryScreen (intermediary class_485): a container screen that lists the player's status effects beside it.
package net.minecraft;

import java.util.List;

public abstract class class_485 extends class_465 {

    protected class_485(class_2561 title) {
        super(title);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        this.method_2476(context, mouseX, mouseY);
    }

    /** Each effect right of the background, if it fits: its frame, its icon and, with room, its name and time left. */
    private void method_2476(class_332 context, int mouseX, int mouseY) {
        int x = this.field_2776 + this.field_2792 + 2;
        int room = this.field_22789 - x;
        List<class_1293> effects = this.field_22787.field_1724.method_6026().stream().sorted().toList();
        if (effects.isEmpty() || room < 32) {
            return;
        }
        boolean wide = room >= 120;
        int step = effects.size() > 5 ? 132 / (effects.size() - 1) : 33;
        int y = this.field_2800;
        for (class_1293 effect : effects) {
            context.method_52706(class_2960.method_60656(wide ? "container/inventory/effect_background_large" : "container/inventory/effect_background_small"),
                    x, y, wide ? 120 : 32, 32);
            context.method_25298(x + (wide ? 6 : 7), y + 7, 0, 18, 18, this.field_22787.method_18505().method_18663(effect.method_5579()));
            if (wide) {
                context.method_27535(this.field_22793, effect.method_5579().comp_349().method_5560(), x + 28, y + 6, 0xFFFFFF);
                context.method_27535(this.field_22793, class_1292.method_5577(effect, 1.0F, this.field_22787.field_1687.method_54719().method_54748()),
                        x + 28, y + 16, 0x7F7F7F);
            }
            y += step;
        }
    }
}
