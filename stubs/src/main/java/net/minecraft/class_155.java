// Stand-in for Minecraft 1.21.1 SharedConstants (intermediary class_155): the game version.
package net.minecraft;

public final class class_155 {

    private static final class_6489 VERSION = () -> new class_6595(3955);

    private class_155() {
    }

    public static class_6489 method_16673() {
        return VERSION;
    }
}
