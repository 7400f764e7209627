// Stand-in for Minecraft 1.21.1 Util (intermediary class_156) and its OperatingSystem (class_158): time, and opening links, which the launcher prints.
package net.minecraft;

import java.net.URI;

import launcher.Launcher;

public final class class_156 {

    private static final class_158 OPERATING_SYSTEM = new class_158();

    private class_156() {
    }

    public static long method_658() {
        return System.nanoTime() / 1_000_000L;
    }

    public static class_158 method_668() {
        return OPERATING_SYSTEM;
    }

    public static class class_158 {

        public void method_673(URI uri) {
            Launcher.print("url " + uri);
        }

        public void method_670(String uri) {
            Launcher.print("url " + uri);
        }
    }
}
