// Stand-in for Minecraft 1.21.1 GameOptions (intermediary class_315): the key bindings the mods read, and whether the HUD is hidden (F1).
package net.minecraft;

public class class_315 {

    public final class_304 field_1832 = new class_304("key.sneak", 340, "key.categories.movement");
    public final class_304[] field_1852 = new class_304[9];
    public boolean field_1842;

    public class_315() {
        for (int i = 0; i < this.field_1852.length; i++) {
            this.field_1852[i] = new class_304("key.hotbar." + (i + 1), 49 + i, "key.categories.inventory");
        }
    }
}
