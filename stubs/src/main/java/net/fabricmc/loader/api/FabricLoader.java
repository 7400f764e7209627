// Stand-in for the Fabric loader's FabricLoader: its config folder, under the launcher's game folder (the system property launcher.gameDir, else target/run).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("launcher.gameDir", "target/run")).toAbsolutePath().resolve("config");
    }

    Path getConfigDir();
}
