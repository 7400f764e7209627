// Stand-in for Minecraft 1.21.1 TextFieldWidget (intermediary class_342): a one-line text box that takes typed characters, while focused, up to its maximum length.
package net.minecraft;

public class class_342 extends class_339 {

    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** Sets the maximum length, cutting a longer text to it. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (this.text.length() > maxLength) {
            this.text = this.text.substring(0, maxLength);
        }
    }

    public String method_1882() {
        return this.text;
    }

    /** Types a character at the end while focused; what passes the maximum length is dropped, as are control characters and the section sign. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!this.field_22764 || !this.method_25370()) {
            return false;
        }
        if (chr >= ' ' && chr != 127 && chr != '\u00a7') {
            if (this.text.length() < this.maxLength) {
                this.text += chr;
            }
            return true;
        }
        return false;
    }

    /** Backspace (259) deletes the last character while focused. */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!this.field_22764 || !this.method_25370() || keyCode != 259) {
            return false;
        }
        if (!this.text.isEmpty()) {
            this.text = this.text.substring(0, this.text.length() - 1);
        }
        return true;
    }

    @Override
    public void method_25354(class_1144 soundManager) {
    }

    /** A black box with a frame, white when focused, and as much of the text as fits. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = this.method_46426();
        int y = this.method_46427();
        context.method_25294(x, y, x + this.field_22758, y + this.field_22759, 0xFF000000);
        context.method_49601(x, y, this.field_22758, this.field_22759, this.method_25370() ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25303(this.textRenderer, this.textRenderer.method_27523(this.text, this.field_22758 - 8), x + 4, y + (this.field_22759 - 8) / 2, 0xE0E0E0);
    }
}
