// Stand-in for the Fabric loader's FabricLoader: the launcher's game folder (the system property launcher.gameDir, else target/run), its config folder there, and the mods loaded, one for each fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public interface FabricLoader {

    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("launcher.gameDir", "target/run")).toAbsolutePath();
    }

    Path getGameDir();

    default Path getConfigDir() {
        return this.getGameDir().resolve("config");
    }

    /** Each mod's metadata is its fabric.mod.json; a mod with no name is known by its id. */
    default Collection<ModContainer> getAllMods() {
        List<ModContainer> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                    String name = (mod.has("name") ? mod.get("name") : mod.get("id")).getAsString();
                    mods.add(() -> () -> name);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
