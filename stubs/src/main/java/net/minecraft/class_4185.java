// Stand-in for Minecraft 1.21.1 ButtonWidget (intermediary class_4185), its PressAction (class_4241), NarrationSupplier (class_7841) and Builder (class_7840).
package net.minecraft;

import java.util.function.Supplier;

public class class_4185 extends class_4264 {

    protected static final class_7841 field_40754 = Supplier::get;

    protected final class_4241 field_22767;
    /**
     * This is stored but never read here, whereas Minecraft's button builds its narration message
     * with it.
     */
    protected final class_7841 field_40755;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_7841 narrationSupplier) {
        super(x, y, width, height, message);
        this.field_22767 = onPress;
        this.field_40755 = narrationSupplier;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    public void method_25306() {
        this.field_22767.onPress(this);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    @FunctionalInterface
    public interface class_7841 {
        class_5250 createNarrationMessage(Supplier<class_5250> textSupplier);
    }

    public static class class_7840 {

        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46433(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_7840 method_46437(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            return this.method_46433(x, y).method_46437(width, height);
        }

        public class_4185 method_46431() {
            // This always uses the default narration; Minecraft's builder can also set another one
            // and a tooltip.
            return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress, field_40754);
        }
    }
}
