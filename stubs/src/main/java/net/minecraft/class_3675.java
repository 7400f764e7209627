// Stand-in for Minecraft 1.21.1 InputUtil (intermediary class_3675): keys known by their GLFW code.
package net.minecraft;

public final class class_3675 {

    private class_3675() {
    }

    public static class_306 method_15985(int keyCode, int scanCode) {
        return new class_306(keyCode);
    }

    /** A key (InputUtil.Key). */
    public static final class class_306 {
        private final int code;

        private class_306(int code) {
            this.code = code;
        }

        public int method_1444() {
            return this.code;
        }
    }
}
