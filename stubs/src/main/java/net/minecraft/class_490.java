// Stand-in for Minecraft 1.21.1 InventoryScreen (intermediary class_490): the player's survival inventory.
package net.minecraft;

public class class_490 extends class_485 {

    private static final class_2960 BACKGROUND = class_2960.method_60656("textures/gui/container/inventory.png");

    public class_490(class_1657 player) {
        super(class_2561.method_43471("container.crafting"));
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // Only the texture; Minecraft also draws the player figure.
        context.method_25290(BACKGROUND, this.field_2776, this.field_2800, 0, 0, this.field_2792, this.field_2779, 256, 256);
    }
}
