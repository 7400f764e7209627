// Stand-in for Minecraft 1.21.1 Resource (intermediary class_3298): one resource that a resource manager found.
package net.minecraft;

import java.net.URL;

public class class_3298 {

    private final URL url;

    public class_3298(URL url) {
        this.url = url;
    }
}
