// Stand-in for Minecraft 1.21.1 PressableWidget (intermediary class_4264): a widget pressed by a click or Enter.
package net.minecraft;

public abstract class class_4264 extends class_339 {

    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        this.method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (this.field_22763 && this.field_22764 && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            this.method_25354(class_310.method_1551().method_1483());
            this.method_25306();
            return true;
        }
        return false;
    }

    /** A plain button: a frame, lighter when hovered, grey when inactive, and its message centred. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        // Minecraft draws the button's sprite and scrolls text too long to fit; this stub fills
        // plain rectangles.
        int x = this.method_46426();
        int y = this.method_46427();
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759, !this.field_22763 ? 0xFF2A2A2A : this.method_49606() ? 0xFF7A7A7A : 0xFF555555);
        context.method_49601(x, y, this.field_22758, this.field_22759, this.method_49606() && this.field_22763 ? 0xFFFFFFFF : 0xFF000000);
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_27534(textRenderer, this.method_25369(), x + this.field_22758 / 2, y + (this.field_22759 - 8) / 2,
                this.field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }
}
