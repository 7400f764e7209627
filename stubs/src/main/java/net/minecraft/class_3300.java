// Stand-in for Minecraft 1.21.1 ResourceManager (intermediary class_3300): the client's resources, those on the class path under assets/.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public interface class_3300 {

    Optional<class_3298> method_14486(class_2960 id);

    /** The launcher's: resources found by the class loader. */
    static class_3300 classPath(ClassLoader loader) {
        return id -> {
            URL url = loader.getResource("assets/" + id.method_12836() + "/" + id.method_12832());
            return url == null ? Optional.empty() : Optional.of(new class_3298(url));
        };
    }
}
